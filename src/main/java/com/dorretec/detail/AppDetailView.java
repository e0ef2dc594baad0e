/*
 * Builds and drives an app detail screen in code: a header with icon, title, subtitle and a star
 * row, a scrolling body with description, screenshot strip, fixed badges, type/version/size rows
 * and an HTML intro, and a bottom bar with close, download and a mode-dependent third button. The
 * constructor only builds empty views. loadPage later fills them from the AppItem, loads
 * screenshots and the icon from on-disk .dat caches or starts downloads, and sets the download
 * button from install and APK state. setScreenshot and setDownloadState take later updates. A
 * full-screen screenshot gallery overlays the body; showScreenshot opens it and canGoBack closes
 * it.
 */
package com.dorretec.detail;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.graphics.drawable.StateListDrawable;
import android.os.Environment;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorretec.m.cache.AdUtils;
import com.dorretec.m.cache.AppItem;
import com.dorretec.m.cache.Constants;
import com.dorretec.m.download.DownloadManager;
import com.dorretec.m.image.BitmapDecoder;
import com.dorretec.m.image.BitmapLoader;
import com.dorretec.m.view.IconView;
import com.dorretec.m.view.ImageGallery;
import com.dorretec.m.view.StarRatingView;
import com.dorretec.m.view.ViewCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as a BrowserActions page (loadPage, canGoBack, getCurrentApp, onRefresh) and as the
 * ViewCallback handed to the screenshot strip.
 */
public class AppDetailView extends LinearLayout implements BrowserActions, ViewCallback{
    private  IconView iconView;
    /**
     * The app being shown; loadPage reads every field from it, and setAppInfo swaps it.
     */
    public  AppItem appInfo = null;
    private  TextView titleView;
    Context context;
    private  TextView subtitleView;
    private  TextView versionView;
    private  TextView sizeView;
    private  TextView tagOneView;
    private  TextView tagTwoView;
    private  TextView descriptionView;
    private  TextView typeView;
    
    private TextView introView;
    /**
     * Guards loadPage so a second call does nothing; it becomes true only after a load that found
     * external storage mounted, and setAppInfo clears it.
     */
    private boolean dataLoaded;
    private  Button downloadButton;
    
    private   StarRatingView thumbnailView;
    
    /**
     * 0 adds the RecommendView, labels the third bottom button "更多" with tag 3 and loads
     * recommendations; any other value gives "分享" with tag 0 and no recommendations.
     */
    private int mode;
    
    private OnClickListener clickListener;
    
    private RecommendView recommendView = null;

    /**
     * Supplies the normal, pressed and disabled drawables used as backgrounds for the header, the
     * badge bar and the bottom bar.
     */
    private ButtonBackgrounds backgrounds;

    LinearLayout contentLayout;

    ImageGallery screenshotGallery;
    
    /**
     * Last state applied by setDownloadState: 0 not downloaded, 1 downloading, 2 downloaded, 3
     * installed.
     */
    private int downloadState = 0;

    /**
     * Builds the whole tree but shows no app data until loadPage runs. clickListener is attached
     * to all three bottom buttons, which it tells apart by tag. itemSelectListener is used only
     * when mode is 0, to build the RecommendView.
     */
    public AppDetailView(Context context,AppItem appItem,int mode,OnClickListener clickListener ,ItemSelectListener itemSelectListener) {
        super(context);
        this.context = context;
        this.mode = mode;
        backgrounds = new ButtonBackgrounds(this, 1);
        appInfo = appItem;
        setOrientation(LinearLayout.VERTICAL);

        // A RelativeLayout holds both the content column and the screenshot gallery, so the
        // gallery can cover the content when it is shown.
        RelativeLayout relativeLayout = new RelativeLayout(context);
        addView(relativeLayout,LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);

        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
        params.weight = 1.0f;
        relativeLayout.addView(contentLayout,params);

        LinearLayout topContainerLayout = new LinearLayout(context);
        topContainerLayout.setOrientation(LinearLayout.HORIZONTAL);
        int toolBarColor = Color.parseColor("#5297be");
        // The header's background comes from ButtonBackgrounds; toolBarColor is applied later to
        // the bottom bar.
        topContainerLayout.setBackgroundDrawable( backgrounds.normalBackground);
        contentLayout.addView(topContainerLayout,LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);

        iconView = new IconView(context);
        iconView.setDefaultIcon(android.R.drawable.sym_def_app_icon);
        LinearLayout.LayoutParams iconViewParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        iconViewParams.gravity = Gravity.CENTER_VERTICAL;
        // Margins go through dpToPx so spacing scales with screen density.
        iconViewParams.setMargins(AdUtils.dpToPx(context,5), AdUtils.dpToPx(context,5), AdUtils.dpToPx(context,3), AdUtils.dpToPx(context,5));
        topContainerLayout.addView(iconView, iconViewParams);

        LinearLayout contentLay = new LinearLayout(context);
        contentLay.setOrientation(LinearLayout.VERTICAL);
        // Weight 1 lets the title block take the header width the icon and star row leave over, so
        // long titles ellipsize instead of pushing the stars out.
        params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,1.0f);
        params.gravity = Gravity.CENTER_VERTICAL;
        // A raw 5 px margin, not converted from dp like the margins around it.
        params.leftMargin = 5;
        topContainerLayout.addView(contentLay,params);

        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(18);
        titleView.setSingleLine();
        titleView.setEllipsize(TruncateAt.END);
        contentLay.addView(titleView,LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);

        subtitleView = new TextView(context);
        subtitleView.setTextColor(Color.WHITE);
        subtitleView.setTextSize(16);
        subtitleView.setSingleLine();
        subtitleView.setEllipsize(TruncateAt.END);
        contentLay.addView(subtitleView,LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);

        LinearLayout ratingBackgroundLayout = new LinearLayout(context);
        ratingBackgroundLayout.setPadding(0, AdUtils.dpToPx(context,10), AdUtils.dpToPx(context,2), 0);
        // Star images come from BitmapLoader by key; the gray star is only loaded in the branch
        // that needs it.
        Drawable yellowStarDrawable = BitmapDecoder.toDrawable(context, BitmapLoader.getBitmap(context,"YellowSatrBitmap_Key" ));
        Drawable grayStarDrawable = null ;
        // Shows either five yellow stars or four yellow and one gray, chosen at random
        double random = Math.random();
        if(random>0.5){
            for (int i = 0; i < 5; i++) {
                ImageView imageView = new ImageView(context);
                imageView.setImageDrawable(yellowStarDrawable);
                ratingBackgroundLayout.addView(imageView);
            }
        }else{
            grayStarDrawable = BitmapDecoder.toDrawable(context, BitmapLoader.getBitmap(context,"GraySatrBitmap_Key" ));
           for (int i = 0; i < 4; i++) {
               ImageView imageView = new ImageView(context);
               imageView.setImageDrawable(yellowStarDrawable);
               ratingBackgroundLayout.addView(imageView);
           }
           ImageView imageView = new ImageView(context);
           imageView.setImageDrawable(grayStarDrawable);
           ratingBackgroundLayout.addView(imageView);
        }
        topContainerLayout.addView(ratingBackgroundLayout);

        ImageView titleLine = new ImageView(context);
        titleLine.setBackgroundColor(0xFFB9BCBD);
        params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,1);
        contentLayout.addView(titleLine,params);

        // Weight 1 gives the scroll view all the height left between the header and the bottom
        // bar, so the bottom bar stays on screen however long the intro is.
        ScrollView scrollView = new ScrollView(context);
        params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT,1.0f);
        contentLayout.addView(scrollView,params);

        LinearLayout descriptionContainerLayout = new LinearLayout(context);
        descriptionContainerLayout.setOrientation(LinearLayout.VERTICAL);
        descriptionContainerLayout.setPadding(0, 0, 0, AdUtils.dpToPx(context,15));
        scrollView.addView(descriptionContainerLayout,LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);

        descriptionView= new TextView(context);
        descriptionView.setTextSize(16);
        descriptionView.setTextColor(0xFF34424B);

        // Reads back the params object the scroll view was added with and edits its side margins
        // in place, so the change applies to the scroll view.
        params = (LinearLayout.LayoutParams)scrollView.getLayoutParams();
        params.leftMargin = params.rightMargin = AdUtils.dpToPx(context,5);
        params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
        params.topMargin = AdUtils.dpToPx(context,4);
        descriptionContainerLayout.addView(descriptionView, params);

        // The strip receives the same drawables as the gallery via setScreenshots and
        // setScreenshot, and reports back through this view as its ViewCallback.
        thumbnailView = new StarRatingView(context);
        params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
        descriptionContainerLayout.addView(thumbnailView,params);
        thumbnailView.setCallback(this);
        
        
        // A fixed badge bar of three tick icons and labels, not driven by AppItem data.
        LinearLayout mentionLayout = new LinearLayout(context);
        mentionLayout.setBackgroundDrawable(backgrounds.pressedBackground);
        mentionLayout.setGravity(Gravity.CENTER);
        Drawable tickDrawble= BitmapDecoder.toDrawable(context, BitmapLoader.getBitmap(context,"TickBitmap_Key" ));
        ImageView imagOne = new ImageView(context);
        imagOne.setImageDrawable(tickDrawble);
        ImageView imagTwo = new ImageView(context);
        imagTwo.setImageDrawable(tickDrawble);
        ImageView imagThree = new ImageView(context);
        imagThree.setImageDrawable(tickDrawble);

        TextView textViewOne = new TextView(context);
        textViewOne.setTextColor(Color.WHITE);
        textViewOne.setText("已安全认证  ");
        TextView textViewTwo = new TextView(context);
        textViewTwo.setTextColor(Color.WHITE);
        textViewTwo.setText("无广告  ");
        TextView textViewThree = new TextView(context);
        textViewThree.setTextColor(Color.WHITE);
        textViewThree.setText("无暗扣");

        LinearLayout layoutOne = new LinearLayout(context);
        layoutOne.addView(imagOne);
        layoutOne.addView(textViewOne);
        LinearLayout layoutTwo = new LinearLayout(context);
        layoutTwo.addView(imagTwo);
        layoutTwo.addView(textViewTwo);
        LinearLayout layoutThree = new LinearLayout(context);
        layoutThree.addView(imagThree);
        layoutThree.addView(textViewThree);


        mentionLayout.addView(layoutOne);
        mentionLayout.addView(layoutTwo);
        mentionLayout.addView(layoutThree);
        // Reuses the params object passed for thumbnailView, so both children share one instance.
        // Changing it affects both.
        descriptionContainerLayout.addView(mentionLayout,params);


        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);

        params.setMargins(AdUtils.dpToPx(context,5), AdUtils.dpToPx(context,10), 0, 0);
        descriptionContainerLayout.addView(linearLayout,params);

        // Starts GONE and becomes visible only when setType is called; the version, size and tag
        // views follow the same pattern.
        typeView = new TextView(context);
        typeView.setTextSize(14);
        typeView.setTextColor(0xFF666666);
        params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
        params.weight = 1.0f;
        linearLayout.addView(typeView, params);
        typeView.setVisibility(View.GONE);
        linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
        params.setMargins(AdUtils.dpToPx(context,5), AdUtils.dpToPx(context,5), 0, 0);
        descriptionContainerLayout.addView(linearLayout,params);

        versionView = new TextView(context);
        versionView.setTextColor(0xff666666);
        params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
        params.weight = 1.0f;
        linearLayout.addView(versionView, params);
        versionView.setVisibility(View.GONE);
        
        sizeView = new TextView(context);
        sizeView.setTextColor(0xff666666);
        params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
        params.weight = 1.0f;
        linearLayout.addView(sizeView, params);
        sizeView.setVisibility(View.GONE);


        linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
        params.setMargins(AdUtils.dpToPx(context,5), AdUtils.dpToPx(context,5), 0,AdUtils.dpToPx(context,5));
        descriptionContainerLayout.addView(linearLayout,params);

        tagOneView = new TextView(context);
        tagOneView.setTextColor(0xFF666666);
        params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
        params.weight = 1.0f;
        linearLayout.addView(tagOneView, params);
        tagOneView.setVisibility(View.GONE);
        tagTwoView = new TextView(context);
        tagTwoView.setTextColor(0xff666666);
        params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
        params.weight = 1.0f;
        linearLayout.addView(tagTwoView, params);
        tagTwoView.setVisibility(View.GONE);

        LinearLayout lineLayout = new LinearLayout(context);
        lineLayout.setOrientation(LinearLayout.VERTICAL);
        descriptionContainerLayout.addView(lineLayout,LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);

        lineLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView lineImageView = new ImageView(context);
        lineImageView.setBackgroundColor(0xFFB9BCBD);
        lineLayout.addView(lineImageView,new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,1));

        LinearLayout.LayoutParams textViewParams =  new  LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
        TextView introLabel = new TextView(context);
        introLabel.setText("软件介绍");
        introLabel.setTextSize(16);
        introLabel.setTextColor(0xFF0490DD);
        introLabel.setPadding(AdUtils.dpToPx(context,5), 0, 0, 0);
        lineLayout.addView(introLabel,textViewParams);


        introView = new TextView(context);
        introView.setTextSize(15);
        introView.setLineSpacing(AdUtils.dpToPx(context,5), 1.0f);
        introView.setTextColor(0xFF666666);
        params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
        params.leftMargin = params.rightMargin = AdUtils.dpToPx(context,5);
        lineLayout.addView(introView,params);

        // Only mode 0 creates the RecommendView, so recommendView stays null otherwise.
        if(mode == 0){
            recommendView = new RecommendView(context, appItem,itemSelectListener);
            params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
            descriptionContainerLayout.addView(recommendView,params);

        }
        ImageView bottomBarLine = new ImageView(context);
        bottomBarLine.setBackgroundColor(0xFFB9BCBD);
        params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,1);
        contentLayout.addView(bottomBarLine,params);

        // The bottom bar is the last child of contentLayout, below the weighted scroll view, so it
        // stays at the bottom.
        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setBackgroundColor(toolBarColor);
        LinearLayout.LayoutParams fParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
        fParams.gravity = Gravity.BOTTOM;
        contentLayout.addView(frameLayout,fParams);

        LinearLayout downloadContainerLayout = new LinearLayout(context);
        downloadContainerLayout.setGravity(Gravity.CENTER);
        frameLayout.addView(downloadContainerLayout);
        frameLayout.setBackgroundDrawable(backgrounds.disabledBackground);
        linearLayout = new LinearLayout(context);
        params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        params.setMargins(AdUtils.dpToPx(context,5), AdUtils.dpToPx(context,7), AdUtils.dpToPx(context,5), AdUtils.dpToPx(context,5));
        Button closeButton = new Button(context);
        closeButton.setText("关闭");
        // The shared click listener tells buttons apart by tag: 2 close, 1/6/4/5 for the download
        // button depending on state, and 3 or 0 for the third button.
        closeButton.setTag(2);
        closeButton.setBackgroundResource(0);
        downloadContainerLayout.addView(closeButton,params);

        closeButton.setOnClickListener(clickListener);

        // Both gradients use the same three blues in opposite directions, so pressing the download
        // button flips its gradient.
        GradientDrawable shape = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {0xFF0480D8, 0xFF0490DD, 0xFF06A1E4});
        shape.setCornerRadius(AdUtils.dpToPx(context,5));
        shape.setSize(AdUtils.dpToPx(context,30), AdUtils.dpToPx(context,40));
        shape.setState(new int[] { android.R.attr.state_enabled });
        GradientDrawable reversedShape = new GradientDrawable(Orientation.BOTTOM_TOP, new int[] {0xFF0480D8, 0xFF0490DD, 0xFF06A1E4});
        reversedShape.setCornerRadius(AdUtils.dpToPx(context,5));
        reversedShape.setSize(AdUtils.dpToPx(context,30), AdUtils.dpToPx(context,40));
        reversedShape.setState(new int[] { android.R.attr.state_pressed });
        StateListDrawable stateListDrawable = new StateListDrawable();
        //由于该list加入顺序影响内部的循环顺序，所以touch 12 较大的应该在前。
        stateListDrawable.addState(new int[] { android.R.attr.state_pressed }, shape);
        // A pressed button is also enabled, and StateListDrawable uses the first matching entry,
        // so the pressed entry must come first for the pressed look to appear.
        stateListDrawable.addState(new int[] { android.R.attr.state_enabled }, reversedShape);

        params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        params.setMargins(AdUtils.dpToPx(context,5), AdUtils.dpToPx(context,5),AdUtils.dpToPx(context,5), AdUtils.dpToPx(context,5));
        params.gravity = Gravity.CENTER;
        params.weight = 1.0f;
        // Weight 1 lets the download button take the bar width left by the close and third
        // buttons.
        downloadButton= new Button(context);
        downloadButton.setGravity(Gravity.CENTER);
        downloadButton.setText("免费下载");
        downloadButton.setTextColor(Color.WHITE);
        downloadButton.setTextSize(20);
        downloadButton.setBackgroundDrawable(stateListDrawable);
        // Tag 1 is the "not downloaded" action; setDownloadState replaces the text and tag as the
        // state changes.
        downloadButton.setTag(1);
        downloadButton.setOnClickListener(clickListener);
        downloadContainerLayout.addView(downloadButton,params);

        params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        params.setMargins(AdUtils.dpToPx(context,5), AdUtils.dpToPx(context,7), AdUtils.dpToPx(context,5), AdUtils.dpToPx(context,5));
        params.gravity = Gravity.CENTER;
        Button rightButton= new Button(context);
        if(mode == 0){
            rightButton.setText("更多");
            rightButton.setTag(3);
        }else{
            rightButton.setText("分享");
            rightButton.setTag(0);
        }
        rightButton.setBackgroundResource(0);
        downloadContainerLayout.addView(rightButton,params);
        rightButton.setOnClickListener(clickListener);
        
        // Full-screen screenshot viewer over a translucent dark background, using white and blue
        // dot bitmaps as page markers.
        screenshotGallery = new ImageGallery(context,Color.WHITE);
        screenshotGallery.setSpacing(10);
        screenshotGallery.setBackgroundColor(0xd0000000);
        screenshotGallery.setPadding(0,10,0,20);
        screenshotGallery.setUnselectedAlpha(1.1f);
        screenshotGallery.setSpotBitmaps(BitmapLoader.getBitmap(context, "WhiteSpotBitmap_Key") ,
                BitmapLoader.getBitmap(context, "BlueSpotBitmap_Key"));
        RelativeLayout.LayoutParams rLParamsTwo = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        rLParamsTwo.addRule(RelativeLayout.ALIGN_PARENT_TOP,0);
        rLParamsTwo.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,0);
        relativeLayout.addView(screenshotGallery,rLParamsTwo);
        // Hidden until showScreenshot; canGoBack hides it again.
        screenshotGallery.setVisibility(View.GONE);
        screenshotGallery.setFadingEdgeLength(0);
        // Gallery item clicks go to a ListItemClickListener given this view.
        screenshotGallery.setOnItemClickListener(new ListItemClickListener(this));
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, 1);
        ImageView blankView = new ImageView(context);
        blankView.setBackgroundColor(0x00000000);
        params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        relativeLayout.addView(blankView,params2);
    }

    /**
     * iconCache is the .dat file under the app's folder that IconView is given along with the URL.
     */
    public  void setIcon(String iconUrl,File iconCache){
        iconView.loadIcon(iconUrl,iconCache );
    }

    public  void setDescription(String description){
        descriptionView.setText(description);
    }

    public  void setTitle(String title){
        titleView.setText(title);
    }

    public  void setSubtitle(String subtitle){
        subtitleView.setText(subtitle);
    }

    /**
     * Each of these setters adds a fixed Chinese label prefix and makes its hidden row visible.
     */
    public  void setType(String type){
        typeView.setText("类型："+type);
        typeView.setVisibility(View.VISIBLE);
    }

    public   void setVersion(String version) {
        versionView.setText("版本："+version);
        versionView.setVisibility(View.VISIBLE);
    }

    /**
     * size goes through formatSize, which treats it as kilobytes.
     */
    public  void setSize(float size) {
        sizeView.setText("大小: "+ formatSize(size));
        sizeView.setVisibility(View.VISIBLE);
    }
     
    /**
     * The strip and the gallery get the same list, so an index means the same screenshot in both;
     * setScreenshot relies on this.
     */
    public void setScreenshots(List<Drawable> drawableList){
        thumbnailView.setImages(drawableList);
        screenshotGallery.setImages(drawableList);
    }
    /**
     * Fills count slots with one shared placeholder drawable so both views have their final item
     * count before real images arrive; count 0 gives empty lists.
     */
    public void setScreenshotCount(int count){
        Drawable emptyDrawable = BitmapLoader.loadDrawable(context, "EmptyBitmap_Key");
        List<Drawable> list = new ArrayList<Drawable>(count);
        for (int i = 0; i < count; i++) {
            list.add(emptyDrawable);
        }
        setScreenshots(list);
    }

    /**
     * index is the screenshot's position in the split URL list, the same index passed to the
     * download as its type argument.
     */
    public void setScreenshot(Drawable screenshot,int index){
            screenshotGallery.setImage(screenshot,index);
            thumbnailView.setImage(screenshot,index);
    }

    /**
     * Over 1024 it divides by 1024 and truncates to two decimals, e.g. 2000 → 1.953125 → 195 →
     * "1.95M"; otherwise it rounds up, e.g. 512.3 → "513K", and exactly 1024 gives "1024K".
     */
    private String formatSize(float size){
        if(size>1024){
            return  (int)(size/1024*100)/100f+"M";
        }
        return (int)Math.ceil(size)+"K";

    }

    /**
     * The intro is parsed as HTML, so markup in it renders as formatting rather than showing as
     * tags.
     */
    public  void setIntro(String intro) {
        introView.setText(Html.fromHtml(intro));
    }

    public  void setClickListener(OnClickListener clickListener){
        this.clickListener = clickListener;
    }

    /**
     * Hides the whole content column and shows the gallery at position; canGoBack reverses this.
     */
    @Override
    public void showScreenshot(int position){
        contentLayout.setVisibility(View.GONE);
        screenshotGallery.setVisibility(View.VISIBLE);
        screenshotGallery.setSelection(position);
    }
    
    /**
     * Text fields and the download state are set before the storage check, so they show even with
     * no mounted storage. In that case the method returns early, dataLoaded stays false and the
     * next call runs the full load again.
     */
    @Override
    public void loadPage(){
        if(dataLoaded){
            return;
        }
        int length = 0;
        // If split gives null, length stays 0, so no placeholders are set and the screenshot loop
        // is skipped.
        String urls[] = AdUtils.split(appInfo.screenshotUrls, ";");
        if(urls!=null){
            setScreenshotCount(urls.length);
            length = urls.length;
        }
        setIntro(appInfo.intro);
        setTitle(appInfo.name);
        setDescription(appInfo.description);
        setSubtitle(appInfo.subtitle);
        setClickListener(clickListener);
        
        setType(appInfo.type);
        setVersion(appInfo.version);
        setSize(appInfo.size);
        updateDownloadState(context);
        if(!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
            return;
        }
        // The per-app cache folder is the external storage root plus Constants.baseDir plus the
        // app id; screenshots, icon and APK all live there.
        String folderPath = Constants.baseDir+appInfo.id;
        for (int i = 0; i < length; i++) {
            // The cache name is the URL's last path segment plus ".dat", e.g. ".../shots/one.jpg"
            // → "one.jpg.dat".
            String name = urls[i].substring(urls[i].lastIndexOf("/")+1)+".dat";
            File file = AdUtils.getFile(context, Environment.getExternalStorageDirectory()+"/"+folderPath+"/",name);
            if(file.exists()){
            Drawable screenshot = BitmapDecoder.decodeDrawable(context, file.getAbsolutePath());
            // A cached file that fails to decode leaves the placeholder in that slot and is not
            // downloaded again.
            if(screenshot!=null){
                setScreenshot(screenshot, i);
            }
            }else{
              // new Handler() binds to the looper of the thread running loadPage, and the
              // ImageCallback gets that handler along with this view.
              startImageDownload(urls[i],i,new Handler(),file);
            }
        }
        // Uses the same naming rule as screenshots; iconUrl must be non-null here or substring
        // throws.
        File iconCache = AdUtils.getFile(context, Environment.getExternalStorageDirectory()+"/"+folderPath+"/",appInfo.iconUrl.substring(appInfo.iconUrl.lastIndexOf("/")+1) +".dat");
        setIcon(appInfo.iconUrl, iconCache);
        dataLoaded = true;
        // recommendView is non-null only in mode 0, so both checks guard the same case.
        if(mode == 0&&recommendView!=null){
            recommendView.loadRecommend();

        }
    }
    
    /**
     * Clears the images and icon, then forces a full reload for the new app.
     */
    public void setAppInfo(AppItem newApp){
        // Only the strip and icon are reset here; the gallery is refilled by setScreenshotCount
        // inside loadPage when the new app has screenshot URLs.
        appInfo = newApp;
        thumbnailView.clear();
        iconView.setDefaultIcon(android.R.drawable.sym_def_app_icon);
        dataLoaded = false;
        loadPage();
    }
    
    
    /**
     * The index is passed as the download's type, tying each finished image to its slot.
     */
    private void startImageDownload(String url,int type,Handler handler,File cacheFile) {
        DownloadManager.getInstance().startDownload(context, url, type,new ImageCallback(this,handler),cacheFile);
    }
    
    
    /**
     * An installed app shows "点击打开" even while its APK is still on storage.
     */
    public void updateDownloadState(Context context){
        //首先找到文件的指定存放位置。
        File file = AdUtils.getFile(context, Environment.getExternalStorageDirectory()+"/"+Constants.baseDir+appInfo.id+"/", AdUtils.getApkFileName(appInfo));
        // 2: downloaded, 3: installed, 0: not downloaded
        if (AdUtils.isInstalled(context, appInfo.packageName)) {
            // Passes the current app's own id, so the id check in setDownloadState always passes
            // on this path.
            setDownloadState("",3,appInfo.id);
        }else if(file.exists()){
            setDownloadState("",2,appInfo.id);
        }else{
            setDownloadState("",0,appInfo.id);
        }
    }
    
   /**
    * Updates whose appId is not the shown app's id are dropped, so reports for another app do not
    * change this button. For example, state 1 with info "42" shows "正在下载    42 %" with tag 6. A
    * state outside 0 to 3 leaves the button as it was but is still stored in downloadState.
    */
   public void setDownloadState(String info,int downloadState,int appId){

        if(appInfo.id!=appId){
            return;
        }
        if (downloadState == 0) {
            downloadButton.setText("免费下载");
            downloadButton.setTag(1);
        } else if (downloadState == 1) {
            downloadButton.setText("正在下载    " + info+" %");
            downloadButton.setTag(6);
        }else if (downloadState == 2) {
            downloadButton.setText("点击安装");
            downloadButton.setTag(4);
        } else if (downloadState == 3) {
            downloadButton.setText("点击打开");
            downloadButton.setTag(5);
        }
        this.downloadState = downloadState;
    }

    /**
     * Returns true when it used the back press to close the gallery and show the content again;
     * false lets the caller handle back.
     */
    @Override
    public boolean canGoBack() {
        if(screenshotGallery!=null&&screenshotGallery.getVisibility()==View.VISIBLE){
            screenshotGallery.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            return true;
        }
        return false;
    }

    @Override
    public AppItem getCurrentApp() {
        return appInfo;
    }

    /**
     * Does nothing on refresh; loadPage and setAppInfo do the reloading.
     */
    @Override
    public void onRefresh() {
    }
}
