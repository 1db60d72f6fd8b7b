/*
 * RecyclerView adapter that inflates item_award rows, fills them from award records, and forwards
 * taps and long presses to one optional listener with the row's adapter position. setDatas
 * replaces the whole list and redraws every row.
 */
package com.tx.weituyun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tx.weituyun.R;
import com.tx.weituyun.entity.Awardrecordentity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists award and earnings records: what the row was for, its amount and when it was given.
 */
public class AwardAdapter extends RecyclerView.Adapter<AwardAdapter.MyViewHolder> {

  private Context context;
  private List<Awardrecordentity.InfoBean> datas;
  private OnItemClickListener onItemClickListener;


  public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
    this.onItemClickListener = onItemClickListener;
  }

  public AwardAdapter(Context context) {
    this.context = context;
    // Starts empty so getItemCount works before any data arrives.
    this.datas = new ArrayList();
  }

  /**
   * Keeps the caller's list itself, not a copy, and redraws all rows; null must not be passed,
   * because getItemCount would then throw.
   */
  public void setDatas(List<Awardrecordentity.InfoBean> datas) {
    this.datas = datas;
    notifyDataSetChanged();
  }

  @Override
  public int getItemCount() {
    return datas.size();
  }

  @Override
  public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    View view = LayoutInflater.from(context).inflate(R.layout.item_award, viewGroup, false);
    MyViewHolder myViewHolder = new MyViewHolder(view);
    return myViewHolder;
  }

  @Override
  public void onBindViewHolder(MyViewHolder myViewHolder, int i) {
    myViewHolder.awardcontent.setText(datas.get(i).getContent());
    // A plus sign goes in front of the amount string, so "12.5" shows as "+12.5".
    myViewHolder.awardamount.setText("+" + datas.get(i).getAmount());
    myViewHolder.awardtime.setText(datas.get(i).getAddtime());
  }


  public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
    TextView awardcontent;
    TextView awardamount;
    TextView awardtime;

    public MyViewHolder(View itemView) {
      super(itemView);
      awardcontent = itemView.findViewById(R.id.awardcontent);
      awardamount = itemView.findViewById(R.id.awardamount);
      awardtime = itemView.findViewById(R.id.awardtime);
      itemView.setOnClickListener(this);
      itemView.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View v) {
      if (onItemClickListener != null) {
        // getAdapterPosition is NO_POSITION (-1) while the list is being rebuilt, so a listener
        // should check the position before indexing.
        onItemClickListener.onClick(v, getAdapterPosition());
      }
    }

    @Override
    public boolean onLongClick(View v) {
      if (onItemClickListener != null) {
        onItemClickListener.onLongClick(v, getAdapterPosition());
        // True consumes the long press; with no listener it returns false, so the touch can still
        // end as a normal click.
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
