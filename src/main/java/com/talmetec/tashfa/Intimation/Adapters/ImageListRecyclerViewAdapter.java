/*
 * Shows a list of attached files with a type icon, the file name and a delete button. The rows
 * come from one of two sources: a list of FileModel objects or a JSONArray of file objects. The
 * constructor used decides the source: the JSON constructor leaves listItems empty and the list
 * constructor leaves jsonArray empty, and both onBindViewHolder and getItemCount branch on which
 * one holds data. Taps on the name and on the delete icon go to the ItemClickListener with the row
 * position and a file id, and JSON rows also pass their "Uri" string when one is present.
 */
package com.talmetec.tashfa.Intimation.Adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talmetec.tashfa.Constraints.S;
import com.talmetec.tashfa.Intimation.Models.FileModel;
import com.talmetec.tashfa.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImageListRecyclerViewAdapter extends RecyclerView.Adapter<ImageListRecyclerViewAdapter.ViewHolder> {
    private List<FileModel> listItems;
    private Context context;
    /**
     * Starts empty so that, with the list constructor, getItemCount falls through to listItems.
     */
    private JSONArray jsonArray = new JSONArray();
    private ItemClickListener onItemClickListener;

    public ImageListRecyclerViewAdapter(Context context, List<FileModel> listItems,
                                        ItemClickListener listener) {
        this.listItems = listItems;
        this.context = context;
        this.onItemClickListener = listener;
    }

    public ImageListRecyclerViewAdapter(Context context, JSONArray jsonArray,
                                        ItemClickListener listener) {
        this.context = context;
        this.onItemClickListener = listener;
        // An empty list routes onBindViewHolder into the JSON branch for every row.
        this.listItems = new ArrayList<>();
        this.jsonArray = jsonArray;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list_image_list_view, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        if (listItems.size() != 0) {
            // Delete stays hidden for files already sent and whenever S.sAssigneeTypeId differs
            // from S.sUserTypeId. Both hide and show are set because a recycled row may carry the
            // other state.
            if (listItems.get(position).isSent || S.sAssigneeTypeId != S.sUserTypeId) {
                holder.imgViewDelete.setVisibility(View.GONE);
            } else {
                holder.imgViewDelete.setVisibility(View.VISIBLE);
            }
            final FileModel listItem = listItems.get(position);
            holder.tvImageName.setText(listItem.fileName);
            // Takes the text from the last dot. With no dot, lastIndexOf gives -1, which is
            // clamped to 0, so the whole name is compared. For example "scan.PDF" yields ".PDF",
            // which matches the pdf icon ignoring case, while "readme" yields "readme" and falls
            // to the default thumbnail.
            String fileExtension = listItem.fileName.substring(Math.max(0, listItem.fileName.lastIndexOf('.')));
            if (fileExtension.equalsIgnoreCase(".pdf")) {
                holder.imgViewThumbnail.setImageResource(R.drawable.ic_pdf_file);
            } else if (fileExtension.equalsIgnoreCase(".docx")) {
                holder.imgViewThumbnail.setImageResource(R.drawable.ic_word_file);
            } else if (fileExtension.equalsIgnoreCase(".csv")) {
                holder.imgViewThumbnail.setImageResource(R.drawable.ic_csv);
            } else if (fileExtension.equalsIgnoreCase(".xlsx")) {
                holder.imgViewThumbnail.setImageResource(R.drawable.ic_xlsx);
            } else if (fileExtension.equalsIgnoreCase(".zip")) {
                holder.imgViewThumbnail.setImageResource(R.drawable.ic_zip);
            } else if (fileExtension.equalsIgnoreCase(".txt")) {
                holder.imgViewThumbnail.setImageResource(R.drawable.ic_txt);
            } else {
                // Restores the drawable the layout started with, since a recycled row may still
                // show another file type's icon.
                holder.imgViewThumbnail.setImageDrawable(holder.defaultThumbnail);
            }
            holder.tvImageName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // List rows always pass an empty uri; the file is identified by
                    // intimationFileId.
                    onItemClickListener.onItemClick(v, position, listItem.intimationFileId, "");
                }
            });
            holder.imgViewDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        onItemClickListener.onItemDelete(v, position, listItem.intimationFileId);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        } else {
            try {
                final JSONObject jsonObject = jsonArray.getJSONObject(position);
                if (jsonArray.length() != 0) {
                    // JSON rows always show the delete icon, with no sent or user type check.
                    holder.imgViewDelete.setVisibility(View.VISIBLE);
                    holder.tvImageName.setText(jsonObject.getString("fileName"));
                    String fileExtension = jsonObject.getString("fileName").substring(Math.max(0, jsonObject.getString("fileName").lastIndexOf('.')));
                    if (fileExtension.equalsIgnoreCase(".pdf")) {
                        holder.imgViewThumbnail.setImageResource(R.drawable.ic_pdf_file);
                    } else if (fileExtension.equalsIgnoreCase(".docx")) {
                        holder.imgViewThumbnail.setImageResource(R.drawable.ic_word_file);
                    } else if (fileExtension.equalsIgnoreCase(".csv")) {
                        holder.imgViewThumbnail.setImageResource(R.drawable.ic_csv);
                    } else if (fileExtension.equalsIgnoreCase(".xlsx")) {
                        holder.imgViewThumbnail.setImageResource(R.drawable.ic_xlsx);
                    } else if (fileExtension.equalsIgnoreCase(".zip")) {
                        holder.imgViewThumbnail.setImageResource(R.drawable.ic_zip);
                    } else if (fileExtension.equalsIgnoreCase(".txt")) {
                        holder.imgViewThumbnail.setImageResource(R.drawable.ic_txt);
                    } else {
                        holder.imgViewThumbnail.setImageDrawable(holder.defaultThumbnail);
                    }
                    holder.tvImageName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // optString with a null fallback gives null when the "Uri" key is
                                // absent, so such rows pass an empty string.
                                if ((jsonObject.optString("Uri", null)) != null) {
                                    onItemClickListener.onItemClick(v, position, jsonObject.getInt("imageId"), jsonObject.getString("Uri"));
                                } else {
                                    onItemClickListener.onItemClick(v, position, jsonObject.getInt("imageId"), "");
                                }
                            } catch (Exception ex) {
                                // A missing or non-integer "imageId" lands here and shows a toast
                                // instead of calling the listener.
                                Toast.makeText(context, "Something went wrong. Try again later!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    holder.imgViewDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                onItemClickListener.onItemDelete(v, position, jsonObject.getInt("imageId"));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });
                }
            } catch (Exception ex) {
                // Any JSON error while binding, such as a missing "fileName", shows a toast and
                // leaves the row with whatever it showed before.
                Toast.makeText(context, "Something went wrong. Try again later! ", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public int getItemCount() {
        // A non-empty JSONArray takes precedence; otherwise the list size is used, which is zero
        // when both are empty.
        if (jsonArray.length() != 0) {
            return jsonArray.length();
        } else {
            return listItems.size();
        }
    }

    /**
     * Callbacks for the row name and the delete icon. fileId is intimationFileId for list rows and
     * "imageId" for JSON rows.
     */
    public interface ItemClickListener {
        void onItemClick(View view, int position, int fileId, String uri);

        void onItemDelete(View view, int position, int fileId);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvImageName;
        public ImageView imgViewThumbnail, imgViewDelete;
        public LinearLayout mainLayout;
        private Drawable defaultThumbnail;

        public ViewHolder(View view) {
            super(view);
            tvImageName = view.findViewById(R.id.tvImageName);
            imgViewThumbnail = view.findViewById(R.id.imgViewThumbnail);
            imgViewDelete = view.findViewById(R.id.imgViewDelete);
            mainLayout = view.findViewById(R.id.mainLayout);
            // Saved at creation, before any binding changes the image, so onBindViewHolder can
            // restore it for unknown extensions.
            defaultThumbnail = imgViewThumbnail.getDrawable();
        }
    }
}
