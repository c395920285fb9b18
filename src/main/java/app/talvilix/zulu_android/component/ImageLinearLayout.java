/*
 * A square tile that toggles between a chosen and an unchosen look, for an item at a fixed
 * position. An image and a text label are stacked in one RelativeLayout, and the `chose` flag
 * decides the image background and whether the label shows. Tapping the image flips the flag,
 * redraws the tile and then reports the position and the new state to the listener.
 * `setChoseGenreListener` must be called before the first tap, because `onCLick` calls the
 * listener without a null check.
 */
package app.talvilix.zulu_android.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.talvilix.zulu_android.R;
import app.talvilix.zulu_android.interface_zulu.ChoseGenreListener;

/**
 * The only constructor takes the initial state and position, so the tile can be built only in code
 * and not inflated from XML; the lint suppression covers the missing standard constructors.
 */
@SuppressLint("ViewConstructor")
public class ImageLinearLayout extends LinearLayout{
    private ImageView imgView;
    private TextView txtView;
    /**
     * True means chosen: orange check background with the label hidden; false means the unchosen
     * background with the label shown.
     */
    private boolean chose;
    private ChoseGenreListener choseGenreListener;
    /**
     * Passed back to the listener unchanged on every toggle, so the caller can tell which tile was
     * tapped.
     */
    private int position;
    public ImageLinearLayout(Context context, boolean chose, int position) {
        super(context);

        imgView = new ImageView(context);
        txtView = new TextView(context);
        txtView.setTextColor(Color.parseColor("#ffffff"));
        txtView.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
        this.chose = chose;
        this.position = position;
        // The label is added after the image, so it draws on top of the image inside the
        // RelativeLayout.
        RelativeLayout rlyt = new RelativeLayout(context);
        rlyt.addView(imgView);
        rlyt.addView(txtView);
        // Applied once here so the first drawn look already matches the constructor's `chose`
        // value.
        setSource();
        addView(rlyt);

        imgView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onCLick();
            }
        });
    }


    /**
     * The state is flipped and the tile redrawn before the listener runs, so the listener receives
     * the new state, not the old one.
     */
    private void onCLick() {
        if (chose){
            chose=false;
        }else {
            chose=true;
        }
        setSource();
        choseGenreListener.onClickGenre(position,chose);
    }
    private void setSource(){
        if (chose){
            this.imgView.setBackgroundResource(R.mipmap.ico_checkbox_circle_orange);
            this.txtView.setVisibility(View.GONE);
        }else{
            this.imgView.setBackgroundResource(R.drawable.not_chose);
            this.txtView.setVisibility(View.VISIBLE);
        }
    }
    public ImageView getImgView() {
        return imgView;
    }

    public void setImgView(int imgView) {
        this.imgView.setImageResource(imgView);
    }

    public TextView getTxtView() {
        return txtView;
    }

    public void setTxtView(String txtView) {
        this.txtView.setText(txtView);
    }
    /**
     * Gives both children the same square size so the label exactly covers the image; the layout
     * params exist because the children were added to the RelativeLayout in the constructor.
     */
    public void setImgSize(int size){

        this.imgView.getLayoutParams().width = size;
        this.imgView.getLayoutParams().height = size;

        this.txtView.getLayoutParams().width = size;
        this.txtView.getLayoutParams().height = size;
    }
    /**
     * Size is in raw pixels, not scaled text units.
     */
    public void setTxtSize(int size){
        this.txtView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured with the incoming specs; only this view's own size is replaced
        // below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int widthDesc = MeasureSpec.getMode(widthMeasureSpec);
        int heightDesc = MeasureSpec.getMode(heightMeasureSpec);
        // square view: smaller side when both are constrained, larger side when only one is
        int size=0;
        // With no constraint on either side, the tile falls back to 100 px square.
        if (widthDesc == MeasureSpec.UNSPECIFIED && heightDesc == MeasureSpec.UNSPECIFIED){
            size=100;
        }else if ((widthDesc!=MeasureSpec.UNSPECIFIED && heightDesc!=MeasureSpec.UNSPECIFIED) || (widthDesc==MeasureSpec.UNSPECIFIED && heightDesc==MeasureSpec.UNSPECIFIED)){
            // Both sides constrained, e.g. width 300 EXACTLY and height 500 AT_MOST, gives the
            // smaller side, 300.
            size = width > height ? height : width;
        }else {
            // Only one side constrained, e.g. width UNSPECIFIED with size 0 and height EXACTLY
            // 200, gives the larger value, 200.
            size = width > height ? width : height;
        }
        setMeasuredDimension(size, size);
    }

    public void setChoseGenreListener(ChoseGenreListener choseGenreListener) {
        this.choseGenreListener = choseGenreListener;
    }
}
