/*
 * Shows three TaskListFragment instances, created with types 1, 2 and 3, in one container and
 * switches between them with a radio group. initViews fills the fragment list and initData adds
 * the first fragment, so initViews must run before initData. A switch hides the current fragment
 * and then shows the chosen one, or adds it the first time. Each fragment is therefore added only
 * once and keeps its state while hidden.
 */
package com.prirerex.tourism.visitor.self.ui.act;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.prirerex.tourism.basecomponent.base.BaseActivity;
import com.prirerex.tourism.visitor.R;
import com.prirerex.tourism.visitor.self.ui.fmt.TaskListFragment;

import java.util.ArrayList;

/**
 * 任务列表页面
 */
public class TaskListActivity extends BaseActivity {
    private RadioGroup typeGroup;
    Fragment currentFragment;
    FragmentTransaction fragmentTransaction;
    /**
     * Indexes 0, 1 and 2 pair with fragmentTags and with radio buttons task_type_1 to task_type_3.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private String[] fragmentTags = new String[]{"xinjian", "genzong", "chuzhi"};

    @Override
    public int getLayoutId() {
        return R.layout.activity_tasklist;
    }

    @Override
    public void initData() {
        // The first fragment is added under tag xinjian and becomes currentFragment, which
        // switchFragment hides on the first tab change.
        getSupportFragmentManager().beginTransaction().add(R.id.task_fragment, fragments.get(0), fragmentTags[0]).commit();
        currentFragment = fragments.get(0);
    }

    @Override
    public void initViews() {
        setTitle("任务排名");

        typeGroup = findViewById(R.id.task_type_group);
        typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch (checkedId) {
                    case R.id.task_type_1:
                        switchFragment(fragmentTags[0], fragments.get(0));
                        break;
                    case R.id.task_type_2:
                        switchFragment(fragmentTags[1], fragments.get(1));
                        break;
                    case R.id.task_type_3:
                        switchFragment(fragmentTags[2], fragments.get(2));
                        break;
                    default:
                        break;
                }
            }
        });
        // The list is filled after the listener is set; the listener reads it only on a later tab
        // change.
        fragments.add(TaskListFragment.newInstance(1));
        fragments.add(TaskListFragment.newInstance(2));
        fragments.add(TaskListFragment.newInstance(3));
    }

    /**
     * Looks up the tag in the fragment manager. The first switch to genzong finds nothing, so
     * fragments.get(1) is added under that tag; switching back later finds it and only shows it.
     * The hide and the show or add are committed in one transaction.
     */
    private void switchFragment(String tag, Fragment target) {
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.hide(currentFragment);
        currentFragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (currentFragment == null) {
            fragmentTransaction.add(R.id.task_fragment, target, tag);
            currentFragment = target;
        } else {
            fragmentTransaction.show(currentFragment);
        }
        fragmentTransaction.commit();
    }
}
