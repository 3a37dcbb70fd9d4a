/*
 * Lets a fragment report an action code and an optional Bundle to its host.
 */
package com.example.mowan.activity;

import android.os.Bundle;

public interface ActivityCallback {
    void onFragmentEvent(int action, Bundle bundle);
}
