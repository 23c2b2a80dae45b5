/*
 * Opens the rules target from the list activity: it replaces the activity's ruleInfo with a new
 * RuleInfo holding a fixed cid and ctype 201, set before openRuleTarget is called.
 */
package com.velbevik.show.college;

import android.view.View;

import com.velbevik.show.server.data.RuleInfo;

/**
 * @设置规则点击事件监听器
 */
class SetRuleClickListener implements View.OnClickListener {
    /**
     * 外部类引用
     */
    final CollegeArticleListTabActivity activity;

    /**
     * 构造方法
     * 
     * @param activity
     */
    SetRuleClickListener(CollegeArticleListTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.ruleInfo = new RuleInfo();
        activity.ruleInfo.setCid("5440e1a90cf2c7e53a5e3903");
        activity.ruleInfo.setCtype(201);
        activity.openRuleTarget();
    }
}
