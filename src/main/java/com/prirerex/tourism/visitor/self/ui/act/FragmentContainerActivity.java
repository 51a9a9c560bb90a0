/*
 * Places one fragment in the fragment_content container according to the "type" extra. The screen
 * title comes from the "title" extra or, when that is missing or empty, from a default tied to the
 * type. A type of 0, which is also what a missing extra yields, closes the activity at once, while
 * any value outside 0 to 5 leaves the container empty and the screen open.
 */
package com.prirerex.tourism.visitor.self.ui.act;

import com.prirerex.tourism.basecomponent.base.BaseActivity;
import com.prirerex.tourism.visitor.R;
import com.prirerex.tourism.visitor.im.ContactFragment;
import com.prirerex.tourism.visitor.self.ui.fmt.CaseListFragment;
import com.prirerex.tourism.visitor.self.ui.fmt.MyFragment;
import com.prirerex.tourism.visitor.self.ui.fmt.MyMsgFragment;
import com.prirerex.tourism.visitor.self.ui.fmt.PushFragment;

/**
 * Hosts one fragment picked by the "type" extra: 1 is PushFragment, 2 is MyMsgFragment, 3 is MyFragment,
 * 4 is ContactFragment and 5 is CaseListFragment.
 */
public class FragmentContainerActivity extends BaseActivity {

    private int type;
    private String title = "";


    @Override
    public int getLayoutId() {
        return R.layout.activity_fragment;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initViews() {
        title = getIntent().getStringExtra("title");
        type = getIntent().getIntExtra("type", 0);

        // The extra's title is applied first and only replaced afterwards when it is absent; for
        // example, type 2 with no title extra ends up showing "消息".
        setTitle(title);

        switch (type) {
            case 0:
                finish();
                break;
            case 1:
                setDefaultTitle("上报");
                // replace drops any fragment already in the container before adding the new one,
                // so the container holds at most the one chosen here.
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, new PushFragment()).commit();
                break;
            case 2:
                setDefaultTitle("消息");
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, new MyMsgFragment()).commit();
                break;
            case 3:
                setDefaultTitle("个人中心");
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, new MyFragment()).commit();
                break;
                case 4:
                    setDefaultTitle("通讯录");
                    getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, new ContactFragment()).commit();
                    break;
                case 5:
                    setDefaultTitle("案件");
                    getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, new CaseListFragment()).commit();
                    break;
        }
    }

    private void setDefaultTitle(String defaultTitle) {
        // Null is checked before equals, so a missing title extra does not throw here.
        if (this.title == null || this.title.equals("")) {
            setTitle(defaultTitle);
        }
    }
}
