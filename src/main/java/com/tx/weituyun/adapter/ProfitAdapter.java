package com.tx.weituyun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tx.weituyun.R;
import com.tx.weituyun.entity.Profitentity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists earnings records: what the earning was for, its amount and when it was booked.
 */
public class ProfitAdapter extends RecyclerView.Adapter<ProfitAdapter.MyViewHolder> {

  private Context context;
  private List<Profitentity.InfoBean> datas;
  private OnItemClickListener onItemClickListener;


  public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
    this.onItemClickListener = onItemClickListener;
  }

  public ProfitAdapter(Context context) {
    this.context = context;
    this.datas = new ArrayList();
  }

  public void setDatas(List<Profitentity.InfoBean> datas) {
    this.datas = datas;
    notifyDataSetChanged();
  }

  @Override
  public int getItemCount() {
    return datas.size();
  }

  @Override
  public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    View view = LayoutInflater.from(context).inflate(R.layout.item_profit, viewGroup, false);
    MyViewHolder myViewHolder = new MyViewHolder(view);
    return myViewHolder;
  }

  @Override
  public void onBindViewHolder(MyViewHolder myViewHolder, int i) {
    myViewHolder.profitcontent.setText(datas.get(i).getContent());
    myViewHolder.profitnumber.setText("+" + datas.get(i).getAmount());
    myViewHolder.profittime.setText(datas.get(i).getAddtime());
  }


  public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
    TextView profitcontent;
    TextView profitnumber;
    TextView profittime;

    public MyViewHolder(View itemView) {
      super(itemView);
      profitcontent = (TextView) itemView.findViewById(R.id.profitcontent);
      profitnumber = (TextView) itemView.findViewById(R.id.profitnumber);
      profittime = (TextView) itemView.findViewById(R.id.profittime);
      itemView.setOnClickListener(this);
      itemView.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View v) {
      if (onItemClickListener != null) {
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
