package student.peiyoujiao.com.base;

import com.bumptech.glide.request.RequestOptions;

/**
 * The app's option set type: GlideRequests stores every RequestOptions as one of these.
 */
public final class GlideOptions extends RequestOptions {
}
