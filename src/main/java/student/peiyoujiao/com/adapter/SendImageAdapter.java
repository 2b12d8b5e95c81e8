/*
 * Drives a grid of images picked for sending, capped at nine, with a trailing plus cell shown
 * while fewer than nine are held. getItemCount adds that extra cell, and onBindViewHolder decides
 * per position whether to load an image through ImageLoader or draw the plus icon. Taps go to the
 * OnSendImageActionListener, either with the tapped image's position or with how many more images
 * may still be added.
 */
package student.peiyoujiao.com.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import student.peiyoujiao.com.R;
import student.peiyoujiao.com.utils.ImageLoader;

public class SendImageAdapter extends RecyclerView.Adapter<SendImageAdapter.SendImageViewHolder> {

    private Context context;
    private List<String> images;
    private ImageLoader imageLoader;

    public SendImageAdapter(Context context) {
        this.context = context;
        // images starts empty, so a new adapter shows only the add cell.
        imageLoader = new ImageLoader(context);
        images = new ArrayList<>();
    }

    /**
     * The list passed in is held as is and not copied. A null list is held as an empty one, so the
     * grid shows only the add cell.
     */
    public void setImages(List<String> images) {
        this.images = images == null ? new ArrayList<String>() : images;
        notifyDataSetChanged();
    }

    @Override
    public SendImageViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_send_image, viewGroup, false);
        return new SendImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SendImageViewHolder sendImageViewHolder, final int position) {
        // Below nine images the last cell is the "add" button
        if (images.size() == 9 || position != getItemCount() - 1) {
            // position is fixed at bind time, so the tap reports the index this cell had when it
            // was bound.
            imageLoader.loadImage(images.get(position), sendImageViewHolder.imageView);
            sendImageViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onImageClick(position);
                    }
                }
            });
        } else {
            sendImageViewHolder.imageView.setImageResource(R.drawable.ic_add_plus);
            sendImageViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // With three images held this reports six, the number that may still be
                        // added before the grid is full.
                        listener.onAddClick(9 - images.size());
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // Three images give four cells, positions 0 to 2 for images and 3 for the add cell; nine
        // images give nine cells and no add cell.
        return images == null ? 1 : images.size() < 9 ? images.size() + 1 : images.size();
    }

    class SendImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public SendImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_send_img);
        }
    }

    /**
     * Null until setListener is called, and taps do nothing while it is null; it is read at tap
     * time, so it can be set after cells are bound.
     */
    SendImageAdapter.OnSendImageActionListener listener;

    public void setListener(SendImageAdapter.OnSendImageActionListener listener) {
        this.listener = listener;
    }

    public interface OnSendImageActionListener {
        void onAddClick(int remainingNum);

        void onImageClick(int position);
    }
}
