/*
 * Declares the data-binding type for activity_child_account_setup, with public fields for the
 * sign-up and sign-in buttons, the privacy text, a progress overlay and the three text inputs. The
 * protected constructor stores the views that a concrete subclass passes in. The bind and inflate
 * overloads without a component fill in DataBindingUtil's default component and delegate to the
 * deprecated overloads. Those call the ViewDataBinding helpers with this layout's id and cast the
 * result to this type.
 */
package com.norvano.family360.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class ChildAccountSetupBinding extends ViewDataBinding {

    @NonNull
    public final com.norvano.family360.customfonts.CustomMediumButton childAccountSignUp;
    @NonNull
    public final com.norvano.family360.customfonts.LatoRegular privacy;
    @NonNull
    public final android.widget.FrameLayout progressBarHolder;
    @NonNull
    public final com.norvano.family360.customfonts.CustomButton signIn;
    @NonNull
    public final com.norvano.family360.customfonts.RobotoRegularEditText userEmail;
    @NonNull
    public final com.norvano.family360.customfonts.RobotoRegularEditText userName;
    @NonNull
    public final com.norvano.family360.customfonts.RobotoRegularEditText userPassword;

    /**
     * localFieldCount comes from the subclass and tells the base class how many observable fields
     * to track. The view fields are set only after super returns.
     */
    protected ChildAccountSetupBinding(Object bindingComponent, android.view.View root, int localFieldCount, com.norvano.family360.customfonts.CustomMediumButton childAccountSignUp, com.norvano.family360.customfonts.LatoRegular privacy, android.widget.FrameLayout progressBarHolder, com.norvano.family360.customfonts.CustomButton signIn, com.norvano.family360.customfonts.RobotoRegularEditText userEmail, com.norvano.family360.customfonts.RobotoRegularEditText userName, com.norvano.family360.customfonts.RobotoRegularEditText userPassword) {
        super(bindingComponent, root, localFieldCount);
        this.childAccountSignUp = childAccountSignUp;
        this.privacy = privacy;
        this.progressBarHolder = progressBarHolder;
        this.signIn = signIn;
        this.userEmail = userEmail;
        this.userName = userName;
        this.userPassword = userPassword;
    }

    public static ChildAccountSetupBinding bind(@NonNull android.view.View view) {
        // Uses whatever default component DataBindingUtil holds, which is null unless one was set.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ChildAccountSetupBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Keeps the caller's root and attach flag, adding only the default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ChildAccountSetupBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        // Delegates to the overload that inflates with a null root and attachToRoot false.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ChildAccountSetupBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        // The static ViewDataBinding.bind picks the binding class registered for this layout id,
        // and the cast relies on that class extending this one.
        return (ChildAccountSetupBinding) bind(component, view, com.norvano.family360.R.layout.activity_child_account_setup);
    }

    @Deprecated
    @NonNull
    public static ChildAccountSetupBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the layout and binds it in one step, attaching to root only
        // when attachToRoot is true.
        return (ChildAccountSetupBinding) inflateInternal(inflater, com.norvano.family360.R.layout.activity_child_account_setup, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static ChildAccountSetupBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        // A null root and false flag mean the view gets no parent and no layout params from one.
        return (ChildAccountSetupBinding) inflateInternal(inflater, com.norvano.family360.R.layout.activity_child_account_setup, null, false, component);
    }
}
