/*
 * RecyclerView adapter for the check-in plan's day cells: it inflates item_datetask, writes day
 * and amount into each cell, sets the selected state from showShape, and passes taps and long
 * presses to one optional listener with the adapter position. setDatas swaps in a new list and
 * redraws all cells.
 */
package com.tx.weituyun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tx.weituyun.R;
import com.tx.weituyun.entity.CashBackDataentity;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal day cells of the check-in plan, each with its day and amount. showShape 3 marks the
 * current day, drawn in the selected state.
 */
public class DatetaskAdapter extends RecyclerView.Adapter<DatetaskAdapter.MyViewHolder> {

  private Context context;
  private List<CashBackDataentity.DataBean.TimeDataBean> datas;
  private OnItemClickListener onItemClickListener;


  public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
    this.onItemClickListener = onItemClickListener;
  }

  public DatetaskAdapter(Context context) {
    this.context = context;
    // Starts empty so getItemCount works before setDatas is called.
    this.datas = new ArrayList();
  }

  /**
   * Keeps the caller's list itself and redraws every cell; passing null would make getItemCount
   * throw.
   */
  public void setDatas(List<CashBackDataentity.DataBean.TimeDataBean> datas) {
    this.datas = datas;
    notifyDataSetChanged();
  }

  @Override
  public int getItemCount() {
    return datas.size();
  }

  @Override
  public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    View view = LayoutInflater.from(context).inflate(R.layout.item_datetask, viewGroup, false);
    MyViewHolder myViewHolder = new MyViewHolder(view);
    return myViewHolder;
  }

  @Override
  public void onBindViewHolder(MyViewHolder myViewHolder, int i) {
    // day and amount are Strings and go to setText as text; an int here would be read as a
    // resource id and fail.
    myViewHolder.dayid.setText(datas.get(i).getDay());
    myViewHolder.amountid.setText(datas.get(i).getAmount());
    // Rows are recycled, so the state is set on every bind.
    myViewHolder.itemView.setSelected(datas.get(i).getShowShape() == 3);
  }


  public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
    TextView dayid;
    TextView amountid;

    public MyViewHolder(View itemView) {
      super(itemView);
      dayid = itemView.findViewById(R.id.dayid);
      amountid = itemView.findViewById(R.id.amountid);
      itemView.setOnClickListener(this);
      itemView.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View v) {
      if (onItemClickListener != null) {
        // The position can be NO_POSITION (-1) while the list is being rebuilt.
        onItemClickListener.onClick(v, getAdapterPosition());
      }
    }

    @Override
    public boolean onLongClick(View v) {
      if (onItemClickListener != null) {
        onItemClickListener.onLongClick(v, getAdapterPosition());
        // True consumes the long press; with no listener it returns false and the touch can still
        // end as a click.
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
