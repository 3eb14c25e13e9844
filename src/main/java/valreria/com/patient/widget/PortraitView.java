/*
 * An ImageView subclass with only the three standard view constructors and no added behaviour, so
 * it acts exactly as an ImageView while layouts can name it as its own avatar view.
 */
package valreria.com.patient.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Avatar image of a user or doctor (loaded by Picasso).
 */
public class PortraitView extends ImageView {

    public PortraitView(Context context) {
        super(context);
    }

    public PortraitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PortraitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
