/*
 * Its list can go straight to AwardAdapter.setDatas, because both use Awardrecordentity.InfoBean.
 */
package com.tx.weituyun.entity;

import java.util.List;

/**
 * Earnings records: rows of the same shape as award records (content, amount, addtime).
 */
public class Profitentity extends Codeentity {
    private List<Awardrecordentity.InfoBean> info;

    public List<Awardrecordentity.InfoBean> getInfo() {
        return info;
    }
}
