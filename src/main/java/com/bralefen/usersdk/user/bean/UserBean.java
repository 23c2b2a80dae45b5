/*
 * Holds a user's profile and parcels all of it after the base bean's fields: IDs, name, source, a
 * profile bean, verification details, bindings and a notice. Nested beans go through
 * writeParcelable and the bindings through writeTypedList, and the Parcel constructor reads each
 * back in the same order with the matching class loader or creator. Two static auth flags live
 * outside the parcel.
 */
package com.bralefen.usersdk.user.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.bralefen.usersdk.bean.AuchorBean;
import com.bralefen.usersdk.bean.BaseBean;

import java.util.ArrayList;

public class UserBean extends BaseBean {

    /**
     * Being static, these flags are shared by every UserBean and are never written to the Parcel,
     * so an unparceled copy does not carry them.
     */
    public static boolean needAuth = false;//保存用户是否已经认证过的标志，需要重新认证或初始认证，true为不能请求需要认证的api
    public static boolean tokenFail = false;//保存用户登录信息是否验证过的标志，false为已经验证过，不管login user info是否正常（看isNormalLoginUserInfo），都不需要在验证了

    @Override
    public String toString() {
        return "UserBean{" +
                "type=" + type +
                ", mUserId='" + mUserId + '\'' +
                ", mUserName='" + mUserName + '\'' +
                ", anchorBean=" + anchorBean +
                ", mRelateId='" + mRelateId + '\'' +
                ", captcha='" + captcha + '\'' +
                ", source='" + source + '\'' +
                ", binds=" + binds +
                '}';
    }

    //用户类型，1表示注册用户，0表示游客
    public int type;

    public String mUserId;//用户ID
    public String mUserName; //用户名
    public AuchorBean anchorBean; // 用户信息
    public String mRelateId; //关联ID，类型为qq、sina、phone，则关联id为openId、weiboid、phone
    public String captcha; // 手机认证得到的验证码
    public String source; // 标识user由jiemian还是phone、qq、sina注册的
    public VerifiedInfoBean verifiedInfo;// 认证信息
    public ArrayList<BindBean> binds;//绑定信息
    public String notice;// 公告


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.type);
        dest.writeString(this.mUserId);
        dest.writeString(this.mUserName);
        // writeParcelable records the concrete class name, so readParcelable below needs a class
        // loader able to load it. A null nested bean is written and read back as null.
        dest.writeParcelable(this.anchorBean, flags);
        dest.writeString(this.mRelateId);
        dest.writeString(this.captcha);
        dest.writeString(this.source);
        dest.writeParcelable(this.verifiedInfo, flags);
        // writeTypedList stores no per-item class names, so the reader must supply
        // BindBean.CREATOR.
        dest.writeTypedList(this.binds);
        dest.writeString(this.notice);
    }

    public UserBean() {
    }

    public UserBean(int type) {
        this.type = type;
    }

    protected UserBean(Parcel in) {
        super(in);
        this.type = in.readInt();
        this.mUserId = in.readString();
        this.mUserName = in.readString();
        this.anchorBean = in.readParcelable(AuchorBean.class.getClassLoader());
        this.mRelateId = in.readString();
        this.captcha = in.readString();
        this.source = in.readString();
        this.verifiedInfo = in.readParcelable(VerifiedInfoBean.class.getClassLoader());
        this.binds = in.createTypedArrayList(BindBean.CREATOR);
        this.notice = in.readString();
    }

    public static final Parcelable.Creator<UserBean> CREATOR = new UserBeanCreator();
}
