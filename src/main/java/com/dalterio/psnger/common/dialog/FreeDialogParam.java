/*
 * Builds and configures the content view of a FreeDialog from a DialogParams bundle. The
 * constructor inflates the dialog layout and caches its child views. render must then be called
 * once the fragment's Dialog exists: it sizes and styles the window, adds one inflated button per
 * ButtonParam, picks a horizontal or vertical button row, fills in either the custom view or the
 * icon, title and message, paints the card background, and finally installs the close handlers.
 * The rendered flag turns repeated render calls into no-ops. closeRequested is shared between the
 * cancel, back-key and close-button handlers and the dismiss handler, so that the dismiss handler
 * can tell a close started here from any other dismissal.
 */
package com.dalterio.psnger.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.FreeDialog;
import app.util.DisplayUtils;

import com.huaweitravel.aiyowei.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FreeDialogParam {

   /**
    * Forwards a click to the ButtonCallback with the fragment and the view captured at
    * construction, not the clicked view; a null callback makes the click do nothing, and nothing
    * here dismisses the dialog.
    */
   public static class ButtonClickListener implements View.OnClickListener {

      public View view;
      public ButtonCallback callback;
      public FreeDialog fragment;

      public ButtonClickListener (FreeDialog fragment, View v, ButtonCallback callback) {
         super();
         this.fragment = fragment;
         view = v;
         this.callback = callback;
      }

      @Override
      public void onClick(View v) {
         if (callback != null) {
            callback.onClick(fragment, view);
         }
      }
   }

   /**
    * Per-button settings read by render, where 0 for the int fields and null for background mean
    * "not set"; the static accessors take the instance as their first argument.
    */
   public static class ButtonParam {

      public CharSequence text;
      public int bgColorRes;
      public int bgColor;
      public Drawable background;
      public int textSize;
      public int textColor;
      public boolean dismiss;
      public ButtonCallback callback;

      public static CharSequence getText(ButtonParam param) {
         return param.text;
      }

      public static CharSequence setText(ButtonParam param, CharSequence text) {
         param.text = text;
         return text;
      }

      public static boolean setDismiss(ButtonParam param, boolean dismiss) {
         param.dismiss = dismiss;
         return dismiss;
      }

      public static int getBgColor(ButtonParam param) {
         return param.bgColor;
      }

      public static int getBgColorRes(ButtonParam param) {
         return param.bgColorRes;
      }

      public static Drawable getBackground(ButtonParam param) {
         return param.background;
      }

      public static int getTextSize(ButtonParam param) {
         return param.textSize;
      }

      public static int getTextColor(ButtonParam param) {
         return param.textColor;
      }

      public static boolean isDismiss(ButtonParam param) {
         return param.dismiss;
      }

      public static ButtonCallback setCallback(ButtonParam param, ButtonCallback callback) {
         param.callback = callback;
         return callback;
      }

      public static ButtonCallback getCallback(ButtonParam param) {
         return param.callback;
      }

      /**
       * Creates a ButtonParam with only its text set; the setters return the builder for chaining,
       * and build returns the same instance, so later builder calls still change an already built
       * object.
       */
      public static class ButtonParamBuilder {

         public ButtonParam params;

         /**
          * 构造函数
          * 
          * @param text
          *           按钮文字
          */
         public ButtonParamBuilder (CharSequence text) {
            params = new ButtonParam();
            ButtonParam.setText(params, text);
         }

         /**
          * 将按钮标记为dismiss按钮，以高亮颜色显示
          * 
          * @return
          */
         public ButtonParamBuilder setDismiss() {
            ButtonParam.setDismiss(params, true);
            return this;
         }

         /**
          * 设置点击回调
          * 
          * @return
          */
         public ButtonParamBuilder setCallback(ButtonCallback callback) {
            ButtonParam.setCallback(params, callback);
            return this;
         }

         public ButtonParam build() {
            return params;
         }
      }
   }

   public interface ButtonCallback {

      void onClick(FreeDialog fragment, View btn);
   }

   /**
    * Both methods are empty by default; the cancel, back-key and close-button handlers call the
    * two-argument form, and the dismiss handler then calls either the one-argument form or the
    * two-argument form with OTHERS.
    */
   public static class CloseListener {

      public void onClose(FreeDialog fragment) {}

      public void onClose(FreeDialog fragment, CloseType type) {}
   }

   /**
    * OUTSIDE is reported for every cancel, whatever caused it, and OTHERS for any dismissal not
    * started by the handlers in setListeners.
    */
   public enum CloseType {
      CLOSE,
      BACK,
      OUTSIDE,
      OTHERS
   }

   /**
    * When customView is set, render ignores icon, title, message and customViews; cornerRadius and
    * buttonAreaMargin are in dp, buttonAreaMargin -1 keeps the layout margin, and shapeColor 0
    * means white.
    */
   public static class DialogParams {

      public Context context;
      public WindowParam windowParam = new WindowParam();
      public IconParam icon;
      public TextParam title;
      public TextParam message;
      public View customView;
      /**
       * A HashMap keeps no insertion order, so the bottom views can be added in any order.
       */
      public Map<View, ViewGroup.LayoutParams> customViews = new HashMap<View, ViewGroup.LayoutParams>();
      public Drawable background;
      public int cornerRadius = 12;
      public int shapeColor;
      public boolean showCloseButton = false;
      public boolean cancelable = true;
      public int highlightColor;
      public List<ButtonParam> buttons = new ArrayList<ButtonParam>();
      public int buttonAreaMargin = -1;
      public Orientation orientation = Orientation.AUTO;
      public boolean showDividers = true;
      public CloseListener closeListener;
   }

   /**
    * drawable takes precedence over resId; marginTop is applied unless it is -1, and because the
    * field defaults to 0, a fresh IconParam sets the icon's top margin to 0 dp.
    */
   public static class IconParam {

      public IconStyle style;
      public Drawable drawable;
      public int resId;
      public int marginTop;
   }

   public enum IconStyle {
      INSIDE,
      FLOAT,
      FILL;
   }

   /**
    * AUTO becomes VERTICAL when any button's text is wider than an equal share of the window
    * width, and stays horizontal otherwise.
    */
   public enum Orientation {
      AUTO,
      VERTICAL,
      HORIZONTAL;
   }

   /**
    * Zero in maxLines, textSize, textColor or textColorRes means "not set"; textColorRes is
    * applied after textColor, so it wins when both are set.
    */
   public static class TextParam {

      public CharSequence text;
      public int maxLines;
      public int textSize;
      public int textColorRes;
      public int textColor;
      public Typeface typeface;
      public int topMargin = -1;
      /**
       * 文字位置，参数同TextView的gravity
       */
      public int gravity = -1;

      public static class TextParamBuilder {

         public TextParam params;

         public TextParamBuilder (CharSequence text) {
            params = new TextParam();
            params.text = text;
         }

         public TextParam build() {
            return params;
         }
      }
   }

   /**
    * width 0 is computed from the screen width, height 0 becomes WRAP_CONTENT, a negative
    * dimAmount becomes 0.4, and a negative animationRes selects the default dialog animation
    * style.
    */
   public static class WindowParam {

      public int width;
      public int height;
      public float dimAmount = -1F;
      public Drawable background;
      public int gravity = Gravity.CENTER;
      public int animationRes = -1;
   }

   public ViewGroup contentView;
   public FrameLayout customRoot;
   public LinearLayout bottomViews;
   public ImageView insideIcon;
   public ImageView fillIcon;
   public ImageView floatIcon;
   public View closeButton;
   public TextView titleView;
   public TextView messageView;
   public FreeDialog dialogFragment;
   public DialogParams params;
   /**
    * Set at the start of render so a second call returns before buttons and views are added twice.
    */
   public boolean rendered;
   public LinearLayout buttonArea;
   public LinearLayout titleContentArea;
   /**
    * Set by the cancel, back-key and close-button handlers before they report or dismiss; it is
    * not reset in this class.
    */
   public boolean closeRequested;

   /**
    * initViews runs immediately and inflates with params.context, so the context must be set
    * before construction.
    */
   public FreeDialogParam (DialogParams params, FreeDialog fragment) {
      this.params = params;
      dialogFragment = fragment;
      initViews();
   }

   /**
    * Leaves the view untouched, including its visibility, when the param is null or its text is
    * empty; otherwise shows the view and applies only the settings that differ from their
    * defaults.
    */
   public final void bindText(final TextView textView, TextParam textParam) {
      if (textParam == null || TextUtils.isEmpty(textParam.text)) {
         return;
      }
      textView.setVisibility(View.VISIBLE);
      if (textParam.maxLines != 0) {
         textView.setSingleLine(textParam.maxLines == 1 ? true : false);
         textView.setMaxLines(textParam.maxLines);
      }
      if (textParam.textSize != 0) {
         // setTextSize(float) interprets the value in sp.
         textView.setTextSize(textParam.textSize);
      }
      if (textParam.textColor != 0) {
         textView.setTextColor(textParam.textColor);
      }
      if (textParam.textColorRes != 0) {
         textView.setTextColor(getColor(params.context, textParam.textColorRes));
      }
      if (textParam.typeface != null) {
         textView.setTypeface(textParam.typeface);
      }
      // The cast requires the TextView's parent to be a LinearLayout; the margin is converted from
      // dp.
      if (textParam.topMargin != -1) {
         ((LinearLayout.LayoutParams) textView.getLayoutParams()).topMargin = DisplayUtils.INSTANCE.dp2px(params.context, textParam.topMargin);
      }
      if (textParam.gravity != -1) {
         textView.setGravity(textParam.gravity);
      } else {
         /**
          * TextView内容如果过长超过一行，则设置位置左对齐
          */
         if (textView.getId() == R.id.text_message) {
            // Posting defers the check until after layout, when getLineCount reflects wrapping; a
            // message that wraps to two lines is switched to START, while a one-line message keeps
            // the layout's gravity.
            textView.post(new Runnable() {

               @Override
               public void run() {
                  if (textView.getLineCount() > 1) {
                     textView.setGravity(Gravity.START);
                  }
               }
            });
         }
      }
      textView.setText(textParam.text);
   }

   public View getContentView() {
      return contentView;
   }

   @SuppressWarnings("deprecation")
   public final int getColor(Context context, int colorRes) {
      return context.getResources().getColor(colorRes);
   }

   public final void initViews() {
      // Inflated without a parent, so the root's XML layout params are not applied until the view
      // is attached elsewhere.
      contentView = (ViewGroup) LayoutInflater.from(params.context).inflate(R.layout.dialog_free_dialog, null);
      customRoot = contentView.findViewById(R.id.fl_custom_root);
      bottomViews = contentView.findViewById(R.id.bottom_views);
      insideIcon = contentView.findViewById(R.id.image_inside);
      fillIcon = contentView.findViewById(R.id.image_fill);
      floatIcon = contentView.findViewById(R.id.image_float);
      closeButton = contentView.findViewById(R.id.image_close);
      titleView = contentView.findViewById(R.id.text_title);
      messageView = contentView.findViewById(R.id.text_message);
      titleContentArea = contentView.findViewById(R.id.ll_title_content_area);
      buttonArea = contentView.findViewById(R.id.ll_btn_area_horizontal);
   }

   public void render() {
      if (rendered) {
         return;
      }
      rendered = true;
      Dialog dialog = dialogFragment.getDialog();
      if (dialog != null) {
         // 设置窗体属性
         WindowParam windowParam = params.windowParam;
         if (dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            int width = windowParam.width;
            int height = windowParam.height;
            // With a 1080 px wide screen and CENTER gravity, width becomes (int)(1080 * 0.712) =
            // 768 px; any other gravity uses the full 1080 px.
            if (width == 0) {
               DisplayMetrics metrics = new DisplayMetrics();
               dialogFragment.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
               if (params.windowParam.gravity != Gravity.CENTER) {
                  width = metrics.widthPixels;
               } else {
                  width = (int) (metrics.widthPixels * 0.712);
               }
            }
            window.setLayout(width, height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height);
            WindowManager.LayoutParams windowLayoutParams = window.getAttributes();
            float dimAmount = params.windowParam.dimAmount;
            // Only negative values fall back to 0.4; an explicit 0 gives no dimming even though
            // FLAG_DIM_BEHIND is still set.
            windowLayoutParams.dimAmount = dimAmount >= 0 ? dimAmount : 0.4f;
            windowLayoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            int animation = params.windowParam.animationRes;
            windowLayoutParams.windowAnimations = animation < 0 ? R.style.common_dialog_anim_style : animation;
            window.setAttributes(windowLayoutParams);

            window.setGravity(params.windowParam.gravity);

            Drawable background = params.windowParam.background;
            // A transparent window background leaves only the title content area's own background
            // visible.
            window.setBackgroundDrawable(background == null ? new ColorDrawable(Color.TRANSPARENT) : background);
         }
      }

      closeButton.setVisibility(params.showCloseButton ? View.VISIBLE : View.GONE);
      dialogFragment.setCancelable(params.cancelable);

      Orientation orientation = params.orientation;
      // Staying at MAX_VALUE means the text-width check below can never switch the orientation.
      // For example, a window width of 768 px with 3 buttons gives 256 px per button, and any
      // label measuring over 256 px switches to VERTICAL.
      int widthPerButton = Integer.MAX_VALUE;
      // 根据按钮个数动态设置布局
      Window window = dialogFragment.getDialog().getWindow();
      if (params.orientation == Orientation.AUTO && !params.buttons.isEmpty()) {
         widthPerButton = window != null ? window.getAttributes().width / params.buttons.size() : Integer.MAX_VALUE;
      }
      for (ButtonParam buttonParam : params.buttons) {
         // The area is shown only when at least one button exists; otherwise it keeps its layout
         // visibility.
         buttonArea.setVisibility(View.VISIBLE);
         View btnItem = LayoutInflater.from(params.context).inflate(R.layout.view_btn_free_dialog, buttonArea, false);
         Button btn = btnItem.findViewById(R.id.button);
         btn.setText(ButtonParam.getText(buttonParam));

         // 设置背景
         if (ButtonParam.getBgColor(buttonParam) != 0) {
            btn.setBackgroundColor(ButtonParam.getBgColor(buttonParam));
         } else if (ButtonParam.getBgColorRes(buttonParam) != 0) {
            btn.setBackgroundColor(getColor(params.context, ButtonParam.getBgColorRes(buttonParam)));
         } else if (ButtonParam.getBackground(buttonParam) != null) {
            btn.setBackgroundDrawable(ButtonParam.getBackground(buttonParam));
         }

         // 设置文字样式
         if (ButtonParam.getTextSize(buttonParam) != 0) {
            btn.setTextSize(ButtonParam.getTextSize(buttonParam));
         }
         if (ButtonParam.getTextColor(buttonParam) != 0) {
            btn.setTextColor(ButtonParam.getTextColor(buttonParam));
         }

         // 高亮显示标记为dismiss的按钮
         if (ButtonParam.isDismiss(buttonParam)) {
            btn.setTextColor(params.highlightColor != 0 ? params.highlightColor : getColor(params.context, R.color.free_dialog_btn_high_light));
         }

         btn.setOnClickListener(new ButtonClickListener(dialogFragment, btn, ButtonParam.getCallback(buttonParam)));

         buttonArea.addView(btnItem);

         // 计算按钮文字宽度，判断按钮布局
         if (orientation == Orientation.AUTO) {
            // Measured with the button's paint after its text size was set, so a larger textSize
            // can force the vertical layout.
            float textWidth = btn.getPaint().measureText(ButtonParam.getText(buttonParam).toString());
            if (textWidth > widthPerButton) {
               // Once switched, the orientation stays VERTICAL for the remaining buttons and the
               // final layout.
               orientation = Orientation.VERTICAL;
            }
         }
      }

      // 自定义按钮距离上方Header的间距
      if (params.buttonAreaMargin != -1) {
         LinearLayout.LayoutParams barHeaderLayouParams = (LinearLayout.LayoutParams) buttonArea.getLayoutParams();
         barHeaderLayouParams.topMargin = DisplayUtils.INSTANCE.dp2px(params.context, params.buttonAreaMargin);
      }

      // 初始化按钮分割线
      if (params.showDividers) {
         // Every button gets its top divider; in a horizontal row, every button except the first
         // also gets its left divider.
         for (int index = 0; index < buttonArea.getChildCount(); index++) {
            View btnItem = buttonArea.getChildAt(index);
            if (orientation != Orientation.VERTICAL) {
               if (index != 0) {
                  btnItem.findViewById(R.id.btn_line_left).setVisibility(View.VISIBLE);
               }
            }
            btnItem.findViewById(R.id.btn_line_top).setVisibility(View.VISIBLE);
         }
      }

      // Applied only after all buttons are added, because AUTO can resolve to VERTICAL only at the
      // end of the loop.
      buttonArea.setOrientation(orientation == Orientation.VERTICAL ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);

      if (params.customView != null) {
         customRoot.removeAllViews();
         // Detaching the view from its previous parent lets the same view be placed in a new
         // dialog; it is added only if it ended up without a parent.
         ViewParent parent = params.customView.getParent();
         if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(params.customView);
         }
         if (params.customView.getParent() == null) {
            customRoot.addView(params.customView);
            customRoot.setVisibility(View.VISIBLE);
         }
      } else {

         // 图标
         if (params.icon != null) {
            IconStyle style = params.icon.style;
            // A null or INSIDE style selects insideIcon.
            ImageView currentIcon = style == IconStyle.FILL ? fillIcon : style == IconStyle.FLOAT ? floatIcon : insideIcon;
            if (params.icon.drawable != null) {
               currentIcon.setImageDrawable(params.icon.drawable);
               showIcon(currentIcon);
            } else if (params.icon.resId != 0) {
               currentIcon.setImageResource(params.icon.resId);
               showIcon(currentIcon);
            }
            if (params.icon.marginTop != -1) {
               ViewGroup.LayoutParams layouParams = currentIcon.getLayoutParams();
               // Any layout params other than LinearLayout's are cast to RelativeLayout's.
               if (layouParams instanceof LinearLayout.LayoutParams) {
                  ((LinearLayout.LayoutParams) layouParams).topMargin = DisplayUtils.INSTANCE.dp2px(params.context, params.icon.marginTop);
               } else {
                  ((RelativeLayout.LayoutParams) layouParams).topMargin = DisplayUtils.INSTANCE.dp2px(params.context, params.icon.marginTop);
               }
            }
         }

         for (Map.Entry<View, ViewGroup.LayoutParams> entry : params.customViews.entrySet()) {
            // 底部放置自定义View
            bottomViews.addView(entry.getKey(), entry.getValue());
         }

         // Title and message are bound only in this branch, so a customView hides them entirely.
         bindText(titleView, params.title);

         bindText(messageView, params.message);
      }

      // 动态设置背景颜色
      if (params.background != null) {
         titleContentArea.setBackgroundDrawable(params.background);
      } else {
         // The eight radii give each of the four corners the same x and y radius, converted from
         // cornerRadius dp.
         int r = DisplayUtils.INSTANCE.dp2px(params.context, params.cornerRadius);
         float[] outerR = new float[] { r, r, r, r, r, r, r, r };
         RoundRectShape rr = new RoundRectShape(outerR, null, null);
         ShapeDrawable drawable = new ShapeDrawable(rr);
         drawable.getPaint().setColor(params.shapeColor == 0 ? Color.WHITE : params.shapeColor);
         titleContentArea.setBackgroundDrawable(drawable);
      }

      // Runs last, after the window and views are configured; setListeners also dereferences the
      // Dialog.
      setListeners();
   }

   /**
    * With a closeListener, the listener decides whether to dismiss, and close, back and cancel
    * leave the dialog open unless it does. closeRequested marks dismissals started here.
    */
   public final void setListeners() {
      Dialog dialog = dialogFragment.getDialog();

      // Without a closeListener, the dialog dismisses itself here, after marking the close as
      // requested.
      dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

         @Override
         public void onCancel(DialogInterface dialog) {
            if (params.closeListener != null) {
               // Every cancel is reported as OUTSIDE. Dialog.cancel() then dismisses, so the
               // listener also gets onClose(fragment) from the dismiss listener.
               closeRequested = true;
               params.closeListener.onClose(dialogFragment, CloseType.OUTSIDE);
            } else {
               closeRequested = true;
               dialogFragment.dismiss();
            }
         }
      });

      dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

         @Override
         public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // The event is consumed only on ACTION_DOWN of back while cancelable; otherwise false
            // lets the Dialog apply its default key handling.
            if (params.cancelable && keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
               if (params.closeListener != null) {
                  closeRequested = true;
                  params.closeListener.onClose(dialogFragment, CloseType.BACK);
               } else {
                  closeRequested = true;
                  dialogFragment.dismiss();
               }
               return true;
            }
            return false;
         }
      });

      // Reported as CLOSE, or dismissed directly when there is no closeListener, the same as the
      // other two handlers.
      closeButton.setOnClickListener(new View.OnClickListener() {

         @Override
         public void onClick(View v) {
            if (params.closeListener != null) {
               closeRequested = true;
               params.closeListener.onClose(dialogFragment, CloseType.CLOSE);
            } else {
               closeRequested = true;
               dialogFragment.dismiss();
            }
         }
      });

      // Runs for every dismissal; with a closeListener, a close started by the handlers above gets
      // onClose(fragment), and any other dismissal gets onClose with OTHERS.
      dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

         @Override
         public void onDismiss(DialogInterface dialog) {
            if (params.closeListener != null) {
               if (closeRequested) {
                  params.closeListener.onClose(dialogFragment);
               } else {
                  params.closeListener.onClose(dialogFragment, CloseType.OTHERS);
               }
            }
         }
      });
   }

   /**
    * Only FLOAT changes the layout. At a density of 2.75, the title content area moves down by
    * (int)(52 × 2.75) = 143 px and gets (int)(40 × 2.75) = 110 px top padding; the cast requires
    * its parent to be a RelativeLayout.
    */
   public final void showIcon(ImageView view) {
      view.setVisibility(View.VISIBLE);
      if (params.icon.style == IconStyle.FLOAT) {
         // 浮动图标时为标题内容区留出图标位置
         int iconCenterY = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52, params.context.getResources().getDisplayMetrics());
         int textMarginY = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, params.context.getResources().getDisplayMetrics());
         RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleContentArea.getLayoutParams();
         layoutParams.topMargin = iconCenterY;
         titleContentArea.setPadding(0, textMarginY, 0, 0);
      }
   }
}
