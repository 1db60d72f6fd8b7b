/*
 * RecyclerView adapter that inflates item_message rows, fills each with a message's title, content
 * and time, and passes taps and long presses to one optional listener along with the row's adapter
 * position. setDatas replaces the whole list and redraws all rows.
 */
package com.tx.weituyun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tx.weituyun.R;
import com.tx.weituyun.entity.Messageentity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the user's messages with title, text and time.
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MyViewHolder> {

  private Context context;
  private List<Messageentity.InfoBean> datas;
  private OnItemClickListener onItemClickListener;


  public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
    this.onItemClickListener = onItemClickListener;
  }

  public MessageAdapter(Context context) {
    this.context = context;
    // Starts empty so getItemCount works before any data arrives.
    this.datas = new ArrayList();
  }

  /**
   * Keeps the caller's list itself, not a copy, and redraws all rows; null would make getItemCount
   * throw.
   */
  public void setDatas(List<Messageentity.InfoBean> datas) {
    this.datas = datas;
    notifyDataSetChanged();
  }

  @Override
  public int getItemCount() {
    return datas.size();
  }

  @Override
  public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    View view = LayoutInflater.from(context).inflate(R.layout.item_message, viewGroup, false);
    MyViewHolder myViewHolder = new MyViewHolder(view);
    return myViewHolder;
  }

  @Override
  public void onBindViewHolder(MyViewHolder myViewHolder, int i) {
    myViewHolder.messagetitle.setText(datas.get(i).getTitle());
    myViewHolder.messagecontent.setText(datas.get(i).getContent());
    myViewHolder.messagetime.setText(datas.get(i).getAddtime());
  }


  public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
    TextView messagetitle;
    TextView messagecontent;
    TextView messagetime;

    public MyViewHolder(View itemView) {
      super(itemView);
      messagetitle = itemView.findViewById(R.id.messagetitle);
      messagecontent = itemView.findViewById(R.id.messagecontent);
      messagetime = itemView.findViewById(R.id.messagetime);
      itemView.setOnClickListener(this);
      itemView.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View v) {
      if (onItemClickListener != null) {
        // The position can be NO_POSITION (-1) while the list is being rebuilt, so check it before
        // indexing.
        onItemClickListener.onClick(v, getAdapterPosition());
      }
    }

    @Override
    public boolean onLongClick(View v) {
      if (onItemClickListener != null) {
        onItemClickListener.onLongClick(v, getAdapterPosition());
        // True consumes the long press; with no listener it returns false and the touch may still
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
