/*
 * Groups the callback interfaces that pages and views use to talk to their host activity. They
 * cover forwarding activity results to a registered handler, handling back presses, reporting
 * values chosen on wheel pickers, and showing a modify/delete dialog whose two buttons report back
 * through a callback.
 */
package valreria.com.patient.main;

import android.content.Intent;

public class ServiceInterface {
    /**
     * The activity stores the given handler and passes its onActivityResult calls on to it.
     */
    interface ActivityResultInterfaceOfAct {
        void setActivityResultDealer(ActivityResult activityResult);
    }

    public interface ActivityResult {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    public interface ActivityBack {
        boolean onActivityBack();
    }

    interface WheelInterfaceOfView {
        void onWheelFinish(int year);
    }

    interface BigWheelInterfaceOfView {
        /**
         * Unlike the single-wheel variant, this one also reports an id along with the year and
         * week.
         */
        void onWheelFinish(int id, int year, int week);
    }

    interface PhonePriceWheelInterfaceOfView {
        void onWheelFinish(int min1, int min2, int min3, int sec);
    }

    interface PhoneTimeWheelInterfaceOfView {
        void onWheelFinish(int hour, int min, int sec);
    }

    interface ModifyDeleteInterfaceOfView {
        void onModifyClicked();

        void onDeleteClicked();
    }

    interface ModifyDeleteDialogInterfaceOfAct {
        /**
         * The dialog's modify and delete buttons report through the intf passed in.
         */
        void showModifyDeleteDialog(ModifyDeleteInterfaceOfView intf);
    }

}
