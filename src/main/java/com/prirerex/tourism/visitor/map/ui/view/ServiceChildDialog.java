/*
 * Pops a small dialog near a screen point given by the caller and offers toilet, parking and
 * emergency choices. A choice sends a fixed id through a static listener and then dismisses the
 * dialog. The listener is shared by all instances and must be set with setListener before any tap.
 * Position comes from the 'x' and 'y' int arguments, which are read in onStart.
 */
package com.prirerex.tourism.visitor.map.ui.view;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.prirerex.tourism.basecomponent.utils.LogUtils;
import com.prirerex.tourism.visitor.R;

public class ServiceChildDialog extends DialogFragment implements View.OnClickListener {
    private String selectedService = null;
    /**
     * Static, so it outlives each dialog, and the most recent setListener call applies to every
     * instance.
     */
    public static ServiceSelectListener listener;
    public interface ServiceSelectListener{
        void onSelectService(int id);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.service_child_dialog,null);
        view.findViewById(R.id.toilet).setOnClickListener(this);
        view.findViewById(R.id.park).setOnClickListener(this);
        view.findViewById(R.id.emergency).setOnClickListener(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();


        // Arguments must be present here, because getInt is called on this bundle directly.
        Bundle bundle = getArguments();

        Window window=getDialog().getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // With right and top gravity, x and y are offsets from the top-right corner of the screen.
        layoutParams.gravity =Gravity.RIGHT;
        layoutParams.gravity |= Gravity.TOP;
        // Integer division halves the shifted value: x = 520 gives (520 - 120) / 2 = 200, and x =
        // 521 also gives 200.
        layoutParams.x = (bundle.getInt("x")-120)/2;
        layoutParams.y = bundle.getInt("y");
        window.setAttributes(layoutParams);
        LogUtils.log("x->" + bundle.getInt("x")+"///y->"+bundle.getInt("y"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Each option sends its own fixed id before dismissing: 9087 for toilet, 9088 for parking
        // and 9089 for emergency.
        if (id == R.id.emergency) {
                listener.onSelectService(9089);
                dismiss();//先返回id再dismiss
        } else if (id == R.id.park) {
                listener.onSelectService(9088);
                dismiss();
        } else if (id == R.id.toilet) {
                listener.onSelectService(9087);
                dismiss();
        }
    }

    public static void setListener(ServiceSelectListener listener) {
        ServiceChildDialog.listener = listener;
    }
}
