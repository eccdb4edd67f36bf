/*
 * Positive-button handler of the destination dialog on the driver detail screen. It saves the
 * typed destination and the count value. It then either moves on to the car-confirming step and
 * closes the dialog, or keeps the dialog open with a toast when required input is empty. Keeping
 * the dialog open works by writing the mShowing field on the dialog's superclass through
 * reflection: false before a rejection, and true again before a successful dismiss.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;

class PeopleCountDialogListener implements DialogInterface.OnClickListener {
    final ActivityDriverDetail activity;

    private final EditText nameEdit;
    private final TextView countView;
    private final EditText addressEdit;

    PeopleCountDialogListener(ActivityDriverDetail activity, EditText nameEdit, TextView countView, EditText addressEdit) {
        this.activity = activity;
        this.nameEdit = nameEdit;
        this.countView = countView;
        this.addressEdit = addressEdit;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String contact = nameEdit.getText().toString();
        // An empty destination is not passed to setDestination, so the app's existing destination
        // value is left as it was.
        if (contact != null && !contact.equals("")) {
            activity.app.setDestination(contact);
        }
        // The count is parsed before any checks; non-digit text in the count view throws
        // NumberFormatException and the rest of the handler is skipped.
        activity.app.setTip(Integer.parseInt(countView.getText().toString()));
        // With nearbyPickup set, an address is also required and, when present, replaces the app's
        // location name before the destination check.
        if (activity.app.nearbyPickup) {
            if (addressEdit.getText() == null
                    || addressEdit.getText().toString().equals("")) {
                try {
                    Field field = dialog.getClass().getSuperclass()
                            .getDeclaredField("mShowing");
                    field.setAccessible(true);
                    // 将mShowing设为false，使对话框保持打开
                    field.set(dialog, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                activity.app.showToast("您当前所选位置没有地址信息，请手动输入");
            } else {
                activity.app.setLocationName(addressEdit.getText().toString());
                // The address is stored even if the destination turns out empty and the dialog
                // stays open.
                if (contact != null && !contact.equals("")) {
                    // goToConfirmCar runs first; mShowing is then set back to true so that a flag
                    // left false by an earlier rejected click does not stop the dismiss.
                    activity.goToConfirmCar();
                    try {
                        Field field = dialog.getClass().getSuperclass()
                                .getDeclaredField("mShowing");
                        field.setAccessible(true);
                        // 将mShowing恢复为true，使dismiss()能关闭对话框
                        field.set(dialog, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dialog.dismiss();
                } else {
                    try {
                        Field field = dialog.getClass().getSuperclass()
                                .getDeclaredField("mShowing");
                        field.setAccessible(true);
                        // 将mShowing设为false，使对话框保持打开
                        field.set(dialog, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    activity.app.showToast("请输入人数");
                }
            }
        } else {
            if (contact != null && !contact.equals("")) {
                activity.goToConfirmCar();
                try {
                    Field field = dialog.getClass().getSuperclass()
                            .getDeclaredField("mShowing");
                    field.setAccessible(true);
                    // 将mShowing恢复为true，使dismiss()能关闭对话框
                    field.set(dialog, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            } else {
                try {
                    Field field = dialog.getClass().getSuperclass()
                            .getDeclaredField("mShowing");
                    field.setAccessible(true);
                    // 将mShowing设为false，使对话框保持打开
                    field.set(dialog, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                activity.app.showToast("请输入人数");

            }
        }
    }
}
