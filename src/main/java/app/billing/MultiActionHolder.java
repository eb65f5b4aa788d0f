/*
 * Holds a kind code, an int value and an untyped target whose meaning depends on which constructor
 * built it. Each method casts target to the type it expects. createDialog expects DialogParams,
 * set by the Context constructor. sendRequest treats kind 0 as a BillingManager and any other kind
 * as a BillingTestingClient. perform treats target as a BottomSheetBehavior. Callers must pick the
 * method that matches how the holder was built, or the cast throws ClassCastException.
 */
package app.billing;

import accessibility.ViewCommand;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertController$RecycleListView;

import com.google.android.gms.internal.play_billing.j4_2;
import com.google.android.gms.internal.play_billing.u_2;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import dialog.AppDialog;
import dialog.CheckedItemAdapter;
import dialog.DialogController;
import dialog.DialogParams;
import dialog.ItemClickHandler;

import input.DialogKeyListener;

import ipc.BinderProxy;

import java.util.ArrayList;
import java.util.Collections;

public final class MultiActionHolder implements ViewCommand {
    /**
     * Chooses the sendRequest branch; the constructors shown set 2 or 3, and the first one takes
     * any value.
     */
    public final int kind;
    public final int value;
    public final Object target;

    public MultiActionHolder(Object target, int value, int kind) {
        super();
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    /**
     * Kind 3 with value 1, wrapping a one-element list that holds null.
     */
    public MultiActionHolder() {
        super();
        this.kind = 3;
        this.value = 1;
        this.target = Collections.singletonList(null);
    }

    /**
     * Kind 3 with value 0, keeping a reference to the given list.
     */
    public MultiActionHolder(ArrayList list) {
        super();
        this.kind = 3;
        this.value = 0;
        this.target = list;
    }

    /**
     * Keeps the resolved theme in value so createDialog builds AppDialog with it. The params
     * context wraps the theme resolved again from that value.
     */
    public MultiActionHolder(Context context) {
        super();
        this.kind = 2;
        int theme = AppDialog.resolveDialogTheme(context, 0);
        DialogParams params = new DialogParams(new ContextThemeWrapper(context, AppDialog.resolveDialogTheme(context, theme)));
        this.target = params;
        this.value = theme;
    }

    /**
     * Copies the collected DialogParams into a new AppDialog's controller. It is valid only for
     * holders built by the Context constructor.
     */
    public final AppDialog createDialog() {
        DialogParams params = (DialogParams)this.target;
        AppDialog dialog = new AppDialog(params.context, this.value);
        View customTitle = params.customTitleView;
        DialogController controller = dialog.controller;
        CharSequence title;
        Drawable icon;
        // A custom title view takes the place of title and icon, so neither is copied when it is
        // set.
        if (customTitle != null) {
            controller.customTitleView = customTitle;
        } else {
            title = params.title;
            if (title != null) {
                controller.title = title;
                TextView titleView = controller.titleView;
                // If the title view does not exist yet, only the controller field is set.
                if (titleView != null) {
                    titleView.setText(title);
                }
            }

            icon = params.icon;
            if (icon != null) {
                controller.icon = icon;
                ImageView iconView = controller.iconView;
                if (iconView != null) {
                    // 0 is View.VISIBLE, so the icon view is shown before the drawable is applied.
                    iconView.setVisibility(0);
                    controller.iconView.setImageDrawable(icon);
                }
            }
        }

        // A list view is inflated only when an adapter was supplied; its item layout depends on
        // single-choice mode.
        if (params.adapter != null) {
            AlertController$RecycleListView listView = (AlertController$RecycleListView)params.inflater.inflate(controller.listLayout, null);
            int itemLayout;
            if (params.isSingleChoice) {
                itemLayout = controller.singleChoiceItemLayout;
            } else {
                itemLayout = controller.listItemLayout;
            }

            Object adapter = params.adapter;
            if (adapter == null) {
                controller.adapter = new CheckedItemAdapter(params.context, itemLayout, android.R.id.text1, null);
            } else {
                controller.adapter = (ListAdapter)adapter;
            }

            controller.checkedItem = params.checkedItem;
            if (params.onClickListener != null) {
                listView.setOnItemClickListener(new ItemClickHandler(params, controller));
            }

            if (params.isSingleChoice) {
                // 1 is ListView.CHOICE_MODE_SINGLE.
                listView.setChoiceMode(1);
            }

            controller.listView = listView;
        }

        // The dialog is always cancelable, even by an outside touch, and its cancel and dismiss
        // listeners are cleared. Only a key listener from params carries over.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(null);
        dialog.setOnDismissListener(null);
        DialogKeyListener keyListener = params.onKeyListener;
        if (keyListener != null) {
            dialog.setOnKeyListener(keyListener);
        }

        return dialog;
    }
	
	 /**
	  * Returns a label naming the call it started. Kind 0 queues a BillingTask on the manager,
	  * passing value along. Any other kind sends a binder transaction to the testing client's
	  * override service.
	  */
	 public final String sendRequest(j4_2 callback) {
    switch (this.kind) {
      case 0: {
        BillingManager manager = (BillingManager)this.target;
        int value = this.value;
        manager.executeWhenConnected(new BillingTask(manager, callback, 2, false), value);
        return "reconnectIfNeeded";
      }
      default: {
        BillingTestingClient client = (BillingTestingClient)this.target;
        int requestType = this.value;
        try {
          if (client.overrideService == null) {
            throw null;
          }
          com.google.android.gms.internal.play_billing.g_2 service = client.overrideService;
          String packageName = client.context.getPackageName();
          // Maps the request type to an API name: 2 gives LAUNCH_BILLING_FLOW, 3
          // ACKNOWLEDGE_PURCHASE, 4 CONSUME_ASYNC, 5 IS_FEATURE_SUPPORTED and 6 START_CONNECTION.
          // Any other value, such as 0 or 7, gives QUERY_PRODUCT_DETAILS_ASYNC.
          String apiName = requestType != 2
                  ? requestType != 3
                  ? requestType != 4
                  ? requestType != 5 ? requestType != 6 ? "QUERY_PRODUCT_DETAILS_ASYNC" : "START_CONNECTION"
                  : "IS_FEATURE_SUPPORTED" : "CONSUME_ASYNC" : "ACKNOWLEDGE_PURCHASE"
                  : "LAUNCH_BILLING_FLOW";
          // Wraps the callback in a binder so the remote side can send its answer back through it.
          OverrideCallback binderCallback = new OverrideCallback(callback);
          BinderProxy proxy = (com.google.android.gms.internal.play_billing.e_2)service;
          Parcel data = proxy.obtainData();
          data.writeString(packageName);
          data.writeString(apiName);
          int marker = com.google.android.gms.internal.play_billing.d_2.a;
          data.writeStrongBinder(binderCallback);

          try {
            // Code 1 with flag 1 (IBinder.FLAG_ONEWAY) and no reply parcel, so the call returns
            // without waiting. The parcel is recycled in finally even when transact throws.
            proxy.remote.transact(1, data, null, 1);
          } finally {
            data.recycle();
          }
        } catch (Exception e) {
          client.recordFailure(95, 28, BillingResults.overrideFailed);
          u_2.i("BillingClientTesting", "An error occurred while retrieving billing override.", e);
          callback.a(0);
        }
        return "billingOverrideService.getBillingOverride";
      }
    }
  }

  @Override
  public final boolean perform(View view) {
    ((BottomSheetBehavior)this.target).F(this.value);
    return true;
  }
}
