/*
 * Binds a list of attachment rows, each showing a file name, a thumbnail picked from the file
 * extension and a delete icon, from one of two sources: a list of FileModel objects or a JSONArray
 * of objects with "fileName", "imageId" and optional "Uri" keys. Each constructor fills only one
 * source and leaves the other empty, so getItemCount and onBindViewHolder both end up on the same
 * non-empty source. Taps on an item and on its delete icon go to the ItemClickListener with the
 * bound position, and the host decides what opening or removing means.
 */
package com.talmetec.tashfa.Intimation.Adapters;

import android.content.Context;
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

public class NewImageListRecyclerViewAdapter extends
        RecyclerView.Adapter<NewImageListRecyclerViewAdapter.ViewHolder> {

    /**
     * Source for the first constructor; the second constructor sets it to a new empty list, which
     * sends onBindViewHolder to jsonArray instead.
     */
    private List<FileModel> listItems;
    private ItemClickListener onItemClickListener;
    private Context context;
    /**
     * Starts as an empty array, so with the list constructor getItemCount sees length 0 and counts
     * listItems instead.
     */
    private JSONArray jsonArray = new JSONArray();

    public NewImageListRecyclerViewAdapter(Context context,List<FileModel> listItems, ItemClickListener listener) {
        this.listItems = listItems;
        this.context = context;
        this.onItemClickListener = listener;
    }

    /**
     * Leaves listItems empty, which routes every bind and count to the JSON source; each element
     * is read for "fileName" and "imageId", and may carry "Uri".
     */
    public NewImageListRecyclerViewAdapter(Context context,JSONArray jsonArray, ItemClickListener listener) {
        this.context = context;
        this.onItemClickListener = listener;
        listItems = new ArrayList<>();
        this.jsonArray = jsonArray;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_image_list_view, parent, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {

        // If listItems are NOT empty then use listItems, else use the JSONArray

        if(listItems.size() != 0){
            // The delete icon shows only when the file is not sent and S.sAssigneeTypeId equals
            // S.sUserTypeId; either condition on its own hides it.
            if(listItems.get(position).isSent || S.sAssigneeTypeId != S.sUserTypeId){
                viewHolder.imgViewDelete.setVisibility(View.GONE);
            }else{
                viewHolder.imgViewDelete.setVisibility(View.VISIBLE);
            }
            final FileModel listItem = listItems.get(position);
            viewHolder.tvImageName.setText(listItem.fileName);

            // Takes the suffix from the last dot, dot included, so "scan.report.PDF" gives ".PDF",
            // which the case-insensitive checks below match as a PDF; a name with no dot gives ""
            // and matches none of them.
            String ext = listItem.fileName.lastIndexOf('.') < 0 ? "" : listItem.fileName.substring(listItem.fileName.lastIndexOf('.'));

            if(ext.equalsIgnoreCase(".pdf")) {
                viewHolder.imgViewThumbnail.setImageResource(R.drawable.ic_pdf_file);
            }else if(ext.equalsIgnoreCase(".docx")){
                viewHolder.imgViewThumbnail.setImageResource(R.drawable.ic_word_file);
            }else if(ext.equalsIgnoreCase(".csv")){
                viewHolder.imgViewThumbnail.setImageResource(R.drawable.ic_csv);
            }else if(ext.equalsIgnoreCase(".xlsx")){
                viewHolder.imgViewThumbnail.setImageResource(R.drawable.ic_xlsx);
            }else if(ext.equalsIgnoreCase(".zip")){
                viewHolder.imgViewThumbnail.setImageResource(R.drawable.ic_zip);
            }else if(ext.equalsIgnoreCase(".txt")){
                viewHolder.imgViewThumbnail.setImageResource(R.drawable.ic_txt);
            }

            // A tap anywhere on the row reports the file's intimationFileId in the listener's
            // imageId slot, with an empty URI string.
            viewHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.onItemClick(view, position, listItem.intimationFileId,"");
                }
            });

            viewHolder.imgViewDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the position is reported; this adapter does not remove the item from
                    // listItems itself.
                    onItemClickListener.onItemDelete(view, position);
                }
            });
        }
        else{
            try{
                // A position outside the array or a missing "fileName" key throws a JSONException,
                // which the outer catch turns into a toast, leaving the row unbound.
                final JSONObject jsonObject = jsonArray.getJSONObject(position);
                if(jsonArray.length() != 0){
                    // JSON rows always show the delete icon, with none of the sent or user-type
                    // checks used for list items.
                    viewHolder.imgViewDelete.setVisibility(View.VISIBLE);
                    viewHolder.tvImageName.setText(jsonObject.getString("fileName"));

                    String fileName = jsonObject.getString("fileName");
                    String ext = fileName.lastIndexOf('.') < 0 ? "" : fileName.substring(fileName.lastIndexOf('.'));

                    if(ext.equalsIgnoreCase(".pdf")) {
                        viewHolder.imgViewThumbnail.setImageResource(R.drawable.ic_pdf_file);
                    }else if(ext.equalsIgnoreCase(".docx")){
                        viewHolder.imgViewThumbnail.setImageResource(R.drawable.ic_word_file);
                    }else if(ext.equalsIgnoreCase(".csv")){
                        viewHolder.imgViewThumbnail.setImageResource(R.drawable.ic_csv);
                    }else if(ext.equalsIgnoreCase(".xlsx")){
                        viewHolder.imgViewThumbnail.setImageResource(R.drawable.ic_xlsx);
                    }else if(ext.equalsIgnoreCase(".zip")){
                        viewHolder.imgViewThumbnail.setImageResource(R.drawable.ic_zip);
                    }else if(ext.equalsIgnoreCase(".txt")){
                        viewHolder.imgViewThumbnail.setImageResource(R.drawable.ic_txt);
                    }else{
                        // Any other extension, or none at all, falls back to the gallery icon; for
                        // example "photo.jpg" lands here.
                        viewHolder.imgViewThumbnail.setImageResource(R.drawable.ic_gallery);
                    }

                    // In this branch the tap target is the name text, not the whole row as for
                    // list items.
                    viewHolder.tvImageName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try{
                                // An absent "Uri" falls back to an empty string; getInt throws when
                                // "imageId" is absent, and the catch below turns that into a toast.
                                if(!jsonObject.isNull("Uri")) {
                                    onItemClickListener.onItemClick(view, position, jsonObject.getInt("imageId"), jsonObject.getString("Uri"));
                                }else{
                                    onItemClickListener.onItemClick(view, position, jsonObject.getInt("imageId"), "");
                                }
                            }catch(Exception e){
                                Toast.makeText(context, "Something went wrong. Try again later!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                    viewHolder.imgViewDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onItemClickListener.onItemDelete(view,position);
                        }
                    });
                }
            }catch (Exception e){
                Toast.makeText(context, "Something went wrong. Try again later! ", Toast.LENGTH_SHORT).show();
            }
        }



    }

    @Override
    public int getItemCount() {
        // Prefers the JSON count when it is non-empty; for example, the list constructor with
        // three FileModels leaves jsonArray at length 0, so this returns 3.
        if(jsonArray.length() != 0){
            return jsonArray.length();
        }
        return listItems.size();
    }


    /**
     * Holds the four row views, looked up once when the row is inflated so each later bind skips
     * findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvImageName;
        public ImageView imgViewThumbnail;
        public ImageView imgViewDelete;
        public LinearLayout mainLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            tvImageName = itemView.findViewById(R.id.tvImageName);
            imgViewThumbnail = itemView.findViewById(R.id.imgViewThumbnail);
            imgViewDelete = itemView.findViewById(R.id.imgViewDelete);
            mainLayout = itemView.findViewById(R.id.mainLayout);

        }
    }

    /**
     * Host callbacks: onItemClick receives either the intimationFileId or the JSON "imageId" as
     * imageId, plus a URI string that is empty when none is available.
     */
    public interface ItemClickListener {
        void onItemClick(View view, int position, int imageId, String uriString);
        void onItemDelete(View view , int position);
    }



}
