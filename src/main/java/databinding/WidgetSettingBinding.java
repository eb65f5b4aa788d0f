/*
 * Gathers the configuration screen's views and its nested bindings, the options sheet, the style
 * previews and the upgrade overlay, into one object. The constructor stores its sixteen arguments
 * and then points nine alias fields at some of them. Because an alias and its source field share
 * one object, a change made through one name is seen through every other name for it.
 */
package databinding;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import enabler.EnablerBinding;
import glimpse.WidgetCBinding;
import informative.WidgetEBinding;
import stack.WidgetBBinding;
import stylish.WidgetFBinding;
import styleone.StyleOneBinding;

// WidgetSettingBinding - the widget configuration screen (layout activity_widget_setting): the
// message line, the six style previews, the upgrade overlay and the options sheet.

public final class WidgetSettingBinding {

    public final LinearLayout root;
    // bottom_text_view: shown instead of the previews when there is no report to draw them from
    public final TextView messageText;
    public final LinearLayout settingsRootLayout;
    public final WcMenuBinding wcMenu;
    // The preview frames of styles 3, 4, 5 and 6; the options sheet hides the ones not being set up
    public final LinearLayout style3Settings;
    public final WidgetCBinding widgetCView;
    public final LinearLayout style4Settings;
    public final WidgetDBinding widgetDView;
    public final FrameLayout otherStyleSettings;
    public final WidgetEBinding widgetEView;
    public final LinearLayout style6Settings;
    public final WidgetFBinding widgetFView;
    // widget_preview_layout: all previews
    public final LinearLayout previewContainer;
    public final StyleOneBinding styleOnePreview;
    public final WidgetBBinding styleTwoPreview;
    public final EnablerBinding widgetsEnablerLayout;
    // The same objects under the other names the screen's code reads them by
    public final WcMenuBinding options;
    public final WcMenuBinding commonSettings;
    public final WidgetCBinding preview;
    public final WidgetCBinding alertPreview;
    public final LinearLayout widgetCPreviewLayout;
    public final LinearLayout widgetDPreviewLayout;
    public final LinearLayout widgetFPreviewLayout;
    public final StyleOneBinding widgetStyleOneView;
    public final WidgetBBinding widgetStyleTwoView;

    /**
     * The nested bindings arrive already built. The constructor creates nothing and only stores
     * references, so the sheet binding and the style 3 preview each exist once however many fields
     * name them.
     */
    public WidgetSettingBinding(LinearLayout root, TextView messageText, LinearLayout settingsRootLayout,
            WcMenuBinding wcMenu, LinearLayout style3Settings, WidgetCBinding widgetCView,
            LinearLayout style4Settings, WidgetDBinding widgetDView, FrameLayout otherStyleSettings,
            WidgetEBinding widgetEView, LinearLayout style6Settings, WidgetFBinding widgetFView,
            LinearLayout previewContainer, StyleOneBinding styleOnePreview, WidgetBBinding styleTwoPreview,
            EnablerBinding widgetsEnablerLayout) {
        this.root = root;
        this.messageText = messageText;
        this.settingsRootLayout = settingsRootLayout;
        this.wcMenu = wcMenu;
        this.style3Settings = style3Settings;
        this.widgetCView = widgetCView;
        this.style4Settings = style4Settings;
        this.widgetDView = widgetDView;
        this.otherStyleSettings = otherStyleSettings;
        this.widgetEView = widgetEView;
        this.style6Settings = style6Settings;
        this.widgetFView = widgetFView;
        this.previewContainer = previewContainer;
        this.styleOnePreview = styleOnePreview;
        this.styleTwoPreview = styleTwoPreview;
        this.widgetsEnablerLayout = widgetsEnablerLayout;
        this.options = wcMenu;
        this.commonSettings = wcMenu;
        // preview and alertPreview are both widgetCView, so hiding its alert row through one name
        // hides it for the other as well.
        this.preview = widgetCView;
        this.alertPreview = widgetCView;
        // The three layout aliases map in order: widgetCPreviewLayout is style3Settings,
        // widgetDPreviewLayout is style4Settings and widgetFPreviewLayout is style6Settings. No
        // alias is made for otherStyleSettings or widgetEView.
        this.widgetCPreviewLayout = style3Settings;
        this.widgetDPreviewLayout = style4Settings;
        this.widgetFPreviewLayout = style6Settings;
        this.widgetStyleOneView = styleOnePreview;
        this.widgetStyleTwoView = styleTwoPreview;
    }
}
