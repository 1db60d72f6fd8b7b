/*
 * Lists withdrawal records in a RecyclerView. Each row shows the amount with a leading plus sign,
 * the start time and serial number behind their labels, and a status icon. setDatas swaps in a new
 * list and redraws everything, and there is no append. Clicks and long presses both reach one
 * optional listener as adapter positions, so the listener must look up the record itself.
 */
package com.tx.weituyun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tx.weituyun.R;
import com.tx.weituyun.entity.WithdrawRecordentity;

import java.util.ArrayList;
import java.util.List;

public class WithdrawalAdapter extends RecyclerView.Adapter<WithdrawalAdapter.MyViewHolder> {

  private Context context;
  private List<WithdrawRecordentity.InfoBean.ResultBean> datas;
  private OnItemClickListener onItemClickListener;


  public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
    this.onItemClickListener = onItemClickListener;
  }

  public WithdrawalAdapter(Context context) {
    this.context = context;
    this.datas = new ArrayList();
  }

  /**
   * Stores the given list without copying it. The list must be non-null because getItemCount calls
   * size on it.
   */
  public void setDatas(List<WithdrawRecordentity.InfoBean.ResultBean> datas) {
    this.datas = datas;
    notifyDataSetChanged();
  }

  @Override
  public int getItemCount() {
    return datas.size();
  }

  @Override
  public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    View view = LayoutInflater.from(context).inflate(R.layout.item_withdrawal, viewGroup, false);
    MyViewHolder myViewHolder = new MyViewHolder(view);
    return myViewHolder;
  }

  @Override
  public void onBindViewHolder(MyViewHolder myViewHolder, int i) {
    // String concatenation turns an amount of "12.5" into "+12.5", and a null amount into "+null".
    myViewHolder.profitnumber.setText("+" + datas.get(i).getAmount());
    myViewHolder.withdrawaltime.setText("提现发起时间：" + datas.get(i).getAddtime());
    myViewHolder.withdrawalodd.setText("提现流水号：" + datas.get(i).getOdd());
    // Status is checked for null first so equals never runs on null. A null status clears the icon
    // that a recycled row may still show.
    if (datas.get(i).getStatus()!=null) {
      // Status "1" picks the pending-approval icon, and any other non-null value, such as "2",
      // gets the other icon. Every bound row therefore resets a background that a recycled view
      // may still carry.
      if (datas.get(i).getStatus().equals("1")) {
        myViewHolder.bclogo.setBackgroundResource(R.drawable.icon_pendingapproval);
      }else {
        myViewHolder.bclogo.setBackgroundResource(R.drawable.icon_withdrawns);
      }
    } else {
      myViewHolder.bclogo.setBackground(null);
    }
  }


  public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
    TextView profitnumber;
    TextView withdrawaltime;
    TextView withdrawalodd;
    ImageView bclogo;

    public MyViewHolder(View itemView) {
      super(itemView);
      profitnumber = itemView.findViewById(R.id.profitnumber);
      withdrawaltime = itemView.findViewById(R.id.withdrawaltime);
      withdrawalodd = itemView.findViewById(R.id.withdrawalodd);
      bclogo = itemView.findViewById(R.id.bclogo);
      itemView.setOnClickListener(this);
      itemView.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View v) {
      if (onItemClickListener != null) {
        // getAdapterPosition is read at tap time and passed without a NO_POSITION check, so the
        // listener may receive -1.
        onItemClickListener.onClick(v, getAdapterPosition());
      }
    }

    @Override
    public boolean onLongClick(View v) {
      if (onItemClickListener != null) {
        onItemClickListener.onLongClick(v, getAdapterPosition());
        return true;
      }
      return false;
    }
  }


  public interface OnItemClickListener {
    void onClick(View view, int position);

    void onLongClick(View view, int position);

  }
}
