/*
 * RecyclerView adapter listing invited friends. It reuses the item_message row, so the message
 * title, content and time views hold the nickname, phone and invitation time. Taps and long
 * presses go to one optional listener with the row's adapter position.
 */
package com.tx.weituyun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tx.weituyun.R;
import com.tx.weituyun.entity.MyInvitationentity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the invited friends with nickname, phone and invitation time.
 */
public class InvitationAdapter extends RecyclerView.Adapter<InvitationAdapter.MyViewHolder> {

  private Context context;
  private List<MyInvitationentity.InfoBean> datas;
  private OnItemClickListener onItemClickListener;


  public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
    this.onItemClickListener = onItemClickListener;
  }

  public InvitationAdapter(Context context) {
    this.context = context;
    // Starts empty so getItemCount works before data is set.
    this.datas = new ArrayList();
  }

  /**
   * Keeps the caller's list itself and redraws every row; null must not be passed.
   */
  public void setDatas(List<MyInvitationentity.InfoBean> datas) {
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
    myViewHolder.friendname.setText(datas.get(i).getNickname());
    myViewHolder.friendphone.setText(datas.get(i).getPhone());
    // The time string is shown after a fixed label.
    myViewHolder.friendtime.setText("邀请时间：" + datas.get(i).getAddtime());
  }


  public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
    TextView friendname;
    TextView friendphone;
    TextView friendtime;

    public MyViewHolder(View itemView) {
      super(itemView);
      // Ids come from the message layout; these three fields only rename its views.
      friendname = itemView.findViewById(R.id.messagetitle);
      friendphone = itemView.findViewById(R.id.messagecontent);
      friendtime = itemView.findViewById(R.id.messagetime);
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
        // True consumes the long press; otherwise false, so the touch can still end as a click.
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
