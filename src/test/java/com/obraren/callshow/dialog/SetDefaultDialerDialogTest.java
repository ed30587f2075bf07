/*
 * Drives SetDefaultDialerDialog in a bare FragmentActivity whose RoleManager offers the dialer
 * role. Closing the dialog requests nothing, while confirming it dismisses the dialog and starts
 * the system role request for the dialer. Once the role is held, show adds no dialog at all. Each
 * check goes through shown, which first drains the main looper because fragment transactions
 * commit asynchronously.
 */
package com.obraren.callshow.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.role.RoleManager;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.obraren.callshow.R;
import com.obraren.callshow.util.RingtoneUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SetDefaultDialerDialogTest {

    /**
     * Returns null once the dialog has been dismissed, which the assertions treat as closed.
     */
    static DialogFragment shown(FragmentActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialer");
    }

    @Test
    public void theDialogAsksForTheDialerRoleUntilTheAppHoldsIt() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RoleManager roleManager = activity.getSystemService(RoleManager.class);
        // The role is available but not held, so isDefaultDialer stays false until addHeldRole
        // below.
        shadowOf(roleManager).addAvailableRole(RoleManager.ROLE_DIALER);

        // Closed with its close icon, it asks for nothing.
        SetDefaultDialerDialog.show(activity);
        shown(activity).getDialog().findViewById(R.id.iv_close).performClick();
        assertNull(shown(activity));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        SetDefaultDialerDialog.show(activity);
        shown(activity).getDialog().findViewById(R.id.btn_sure).performClick();
        assertNull(shown(activity));
        // The request is started for a result, so it is read from the for-result queue; nothing
        // answers it, so the role is still not held afterwards.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RoleManager.ACTION_REQUEST_ROLE, request.getAction());
        assertEquals(RoleManager.ROLE_DIALER, request.getStringExtra(Intent.EXTRA_ROLE_NAME));
        assertFalse(RingtoneUtil.isDefaultDialer(activity));

        // The user lets the app be the phone app: the dialog is not shown again.
        shadowOf(roleManager).addHeldRole(RoleManager.ROLE_DIALER);
        assertTrue(RingtoneUtil.isDefaultDialer(activity));
        SetDefaultDialerDialog.show(activity);
        assertNull(shown(activity));
    }
}
