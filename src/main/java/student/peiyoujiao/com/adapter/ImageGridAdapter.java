/*
 * Shows an array of image URLs as square cells in a RecyclerView grid; CircleAdapter uses it for
 * posts with several images. Cell size comes from the screen width read once in the constructor,
 * and each cell's left margin depends on the image count and the cell's position. Taps report the
 * whole URL array and the tapped index to the ImageClickListener.
 */
package student.peiyoujiao.com.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import student.peiyoujiao.com.R;
import student.peiyoujiao.com.utils.ImageLoader;
import student.peiyoujiao.com.utils.SystemUtils;

/**
 * 九宫格图片列表
 */
public class ImageGridAdapter extends RecyclerView.Adapter{

    private Context context;

    private ImageLoader imageLoader;
    /**
     * Must be non-null: getItemCount reads its length and binding indexes it.
     */
    private String[] imageUrls;
    public ImageClickListener listener;
    /**
     * Value of SystemUtils.getScreenWidth, read once when the adapter is built.
     */
    private int gridWidth;
    /**
     * In dp; it is converted to pixels and subtracted from gridWidth before the rest is split into
     * three cells.
     */
    private static final int TOTAL_WIDTH = 89;

    public ImageGridAdapter(Context context, String[] urls) {
        this.context = context;
        this.imageUrls = urls;
        gridWidth = SystemUtils.getScreenWidth(context);
        this.imageLoader = new ImageLoader(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createImageViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ImageViewHolder) holder, position);
    }

    public ImageViewHolder createImageViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_circle_img, parent, false);
        ImageViewHolder holder = new ImageViewHolder(itemView);
        return holder;
    }

    public void bindViewHolder(final ImageViewHolder holder, final int position) {
        imageLoader.loadImage(imageUrls[position], holder.imageView);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.imageView.getLayoutParams();

        // Cells are square and always one third of the remaining width, whether the grid has 2 or
        // 3 columns. For example, if gridWidth is 1080 and 89dp converts to 267px, each cell is
        // (1080 - 267) / 3 = 271px on each side.
        params.width = (gridWidth - SystemUtils.dpToPx(context, TOTAL_WIDTH)) / 3;
        params.height = params.width;

        // Cells that start a row get no left margin and all others get 2dp. With 4 images,
        // positions 0 and 2 start rows; with 2, 3 or 5 or more images, positions 0, 3, 6 do. A
        // single image matches neither branch and gets 2dp.
        if(imageUrls.length == 4 && position % 2 == 0) {
            params.leftMargin = SystemUtils.dpToPx(context, 0);
        } else if(imageUrls.length >= 2 && imageUrls.length != 4 && position % 3 == 0){
            params.leftMargin = SystemUtils.dpToPx(context, 0);
        } else {
            params.leftMargin = SystemUtils.dpToPx(context, 2);
        }

        holder.imageView.setLayoutParams(params);

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null) {
                    // Passes the full array so the receiver can page through all images from the
                    // tapped one.
                    listener.onImageClick(imageUrls, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // One cell per URL, including any empty pieces left inside the array.
        return imageUrls.length;
    }

    public void setListener(ImageClickListener listener) {
        this.listener = listener;
    }

    public interface ImageClickListener{
        void onImageClick(String[] imgUrls, int position);
    }
    /**
     * Holds the single image view found in each inflated cell.
     */
    class ImageViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;

        public ImageViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.iv_circle_img);
        }
    }
}
