// Stand-in for the ROM-permission SDK's headless result fragment (not served): an empty Fragment.
package com.test.rommatch.fragment;

import androidx.fragment.app.Fragment;

public class PermissionFragment extends Fragment {
}
