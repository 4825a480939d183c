/*
 * Empty subclass that adds nothing to BaseFragment; all behavior is inherited.
 */
package com.solviro.reader.activity.home.mine;

import com.solviro.reader.activity.common.BaseFragment;

public class FreshMineFragment extends BaseFragment {
}
