/*
 * Shows a list of resource entries in a RecyclerView, each row holding a creation time, a name, a
 * main image and a small logo image loaded through Glide. setDatas fills the list, addDatas
 * appends the next page and refresh empties it, and each of these redraws the whole list. Taps
 * reach one optional listener with the tapped entry, while long presses pass only the position.
 */
package com.tx.weituyun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tx.weituyun.R;
import com.tx.weituyun.entity.Resourcesentity;

import java.util.ArrayList;
import java.util.List;

public class ResourcesAdapter extends RecyclerView.Adapter<ResourcesAdapter.MyViewHolder>{

  private Context context;
  private List<Resourcesentity.InfoBean> datas;
  private OnItemClickListener onItemClickListener;


  public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
    this.onItemClickListener = onItemClickListener;
  }

  public ResourcesAdapter(Context context) {
    this.context = context;
    // Starting with an empty list lets getItemCount return 0, and lets addDatas append before any
    // setDatas call.
    this.datas=new ArrayList();
  }

  /**
   * Keeps the caller's list itself rather than a copy, so later addDatas and refresh calls change
   * that same list. The list must not be null, since getItemCount calls size on it.
   */
  public void setDatas(List<Resourcesentity.InfoBean> datas) {
    this.datas = datas;
    notifyDataSetChanged();
  }

  //加载更多时增加数据
  public void addDatas(List<Resourcesentity.InfoBean> list) {
    datas.addAll(list);
    notifyDataSetChanged();
  }

  //清空数据
  public void refresh() {
    datas.clear();
    notifyDataSetChanged();
  }

  @Override
  public int getItemCount() {
    return datas.size();
  }

  @Override
  public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    // Passing false leaves the row unattached because RecyclerView adds it itself, while the
    // parent still supplies the row's layout params.
    View view = LayoutInflater.from(context).inflate(R.layout.item_resources, viewGroup, false);
    MyViewHolder myViewHolder = new MyViewHolder(view);
    return myViewHolder;
  }

  @Override
  public void onBindViewHolder(MyViewHolder myViewHolder, int i) {
    myViewHolder.tiemid.setText(datas.get(i).getCreTime());
    myViewHolder.username.setText(datas.get(i).getLogoName());
    // Glide loads both images asynchronously, and binding a target view replaces any earlier
    // request on that view when a recycled holder is rebound.
    Glide.with(context).load(datas.get(i).getImgUrl()).into(myViewHolder.resourcesimage);
    Glide.with(context).load(datas.get(i).getLogoUrl()).into(myViewHolder.imagemyheard);
  }


  public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
    TextView tiemid;
    TextView username;
    ImageView resourcesimage;
    ImageView imagemyheard;

    public MyViewHolder(View itemView) {
      super(itemView);
      tiemid=itemView.findViewById(R.id.tiemid);
      username=itemView.findViewById(R.id.username);
      resourcesimage=itemView.findViewById(R.id.resourcesimage);
      imagemyheard=itemView.findViewById(R.id.imagemyheard);
      itemView.setOnClickListener(this);
      itemView.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View v) {
      // The position is read at tap time, so it reflects inserts or removals made since binding. A
      // tap between a data change and the next layout has no position and is dropped.
      if (onItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
        onItemClickListener.onClick(v, datas.get(getAdapterPosition()));
      }
    }

    @Override
    public boolean onLongClick(View v) {
      if (onItemClickListener != null) {
        // The position is passed without a check, so it can be RecyclerView.NO_POSITION when a
        // data change has not yet been laid out.
        onItemClickListener.onLongClick(v, getAdapterPosition());
        return true;
      }
      return false;
    }
  }


  public interface OnItemClickListener {
    void onClick(View view, Resourcesentity.InfoBean data);

    void onLongClick(View view, int position);

  }
}
