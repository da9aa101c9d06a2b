/*
 * Shows a list of CommentsModel entries, one item_list_client_comment row each, with the comment
 * text, the commenter's name and the creation date rewritten as day-month-year. The list is the
 * caller's own, read by position on each bind.
 */
package com.talmetec.tashfa.Comments.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talmetec.tashfa.Intimation.Models.CommentsModel;
import com.talmetec.tashfa.R;

import java.util.List;

public class CommentsRecyclerViewAdapter extends RecyclerView.Adapter<CommentsRecyclerViewAdapter.ViewHolder> {

    private List<CommentsModel> listItems;
    private Context context;

    public CommentsRecyclerViewAdapter(Context context, List<CommentsModel> listItems) {
        this.listItems = listItems;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_client_comment, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        CommentsModel listItem = listItems.get(position);

        // Set on every bind, so a reused holder always shows the comment block.
        holder.clientCommentLayout.setVisibility(View.VISIBLE);
        holder.tvClientComment.setText(listItem.getComment());

        // getCreatedOn must return at least 10 characters, or substring throws. Characters 0-3,
        // 5-6 and 8-9 are read as year, month and day, so a yyyy-MM-dd prefix becomes dd-MM-yyyy.
        String date = listItem.getCreatedOn();
        String y = date.substring(0, 4);
        String m = date.substring(5, 7);
        String d = date.substring(8, 10);
        holder.tvClientDate.setText(d + "-" + m + "-" + y);

        holder.tvUserName.setText(listItem.getUserName());


    }

    @Override
    public int getItemCount() {
        // One row per comment; an empty list shows nothing.
        return listItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvClientComment, tvClientDate, tvUserName;
        public LinearLayout clientCommentLayout;


        public ViewHolder(View itemView) {
            super(itemView);
            clientCommentLayout = (LinearLayout) itemView.findViewById(R.id.clientCommentLayout);
            tvClientComment = (TextView) itemView.findViewById(R.id.tvClientComment);
            // The date view is found by the id clientCommentDate, which has no tv prefix, unlike
            // the other views here.
            tvClientDate = (TextView) itemView.findViewById(R.id.clientCommentDate);
            tvUserName = (TextView) itemView.findViewById(R.id.tvUserName);

        }
    }
}
