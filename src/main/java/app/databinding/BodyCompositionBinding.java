/*
 * Connects fourteen views found by id to AbstractBpReadingBinding, together with the root, which
 * is passed on as the container. It binds no values to any of them. setVariable accepts the
 * handler id 12, but setHandler stores nothing and raises no dirty bit. As a result,
 * executeBindings only has to reset the flags, and invalidateAll is the only call that marks the
 * binding pending after construction.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elvodor.omronconnect.R;

public class BodyCompositionBinding extends AbstractBpReadingBinding  {

        private static final ViewDataBinding.IncludedLayouts sIncludes = null;
        /**
         * Ids fill slots 1 to 14 of a 15-slot array; slot 0 is the root layout, which is found by
         * its binding tag rather than by an id entry.
         */
        private static final SparseIntArray sViewsWithIds = new SparseIntArray();

        static {
                sViewsWithIds.put(R.id.tv_muscle, 1);
                sViewsWithIds.put(R.id.iv_muscle_icon, 2);
                sViewsWithIds.put(R.id.ll_body_fat, 3);
                sViewsWithIds.put(R.id.tv_body_fat, 4);
                sViewsWithIds.put(R.id.tv_body_fat_value_muscle, 5);
                sViewsWithIds.put(R.id.tv_body_fat_disable, 6);
                sViewsWithIds.put(R.id.ll_skeletal_disable, 7);
                sViewsWithIds.put(R.id.tv_skeletal_muscle, 8);
                sViewsWithIds.put(R.id.tv_skeletal_value_muscle, 9);
                sViewsWithIds.put(R.id.tv_skeletal_muscle_disable, 10);
                sViewsWithIds.put(R.id.ll_visceral_fat, 11);
                sViewsWithIds.put(R.id.tv_visceral_fat, 12);
                sViewsWithIds.put(R.id.tv_visceral_fat_value_muscle, 13);
                sViewsWithIds.put(R.id.tv_visceral_fat_disable, 14);
        }

        /**
         * All bits stay set until the constructor's invalidateAll replaces them with 0x2.
         */
        private long mDirtyFlags = -1;

        public BodyCompositionBinding(DataBindingComponent component, View root) {
                this(component, root, mapBindings(component, root, 15, sIncludes, sViewsWithIds));
        }

        private BodyCompositionBinding(DataBindingComponent component, View root, Object[] bindings) {
                // This slot order is what ties each view to the matching superclass parameter, so
                // changing the ids requires keeping these indexes in step with sViewsWithIds.
                super(component, root, 0
                        , (android.widget.ImageView) bindings[2]
                        ,(android.widget.LinearLayout) bindings[3]
                        ,(android.widget.LinearLayout) bindings[0]
                        ,(android.widget.LinearLayout) bindings[7]
                        ,(android.widget.LinearLayout) bindings[11]
                        ,(androidx.appcompat.widget.AppCompatTextView) bindings[4]
                        ,(android.widget.TextView) bindings[6]
                        ,(android.widget.TextView) bindings[5]
                        ,(androidx.appcompat.widget.AppCompatTextView) bindings[1]
                        ,(android.widget.TextView) bindings[8]
                        ,(android.widget.TextView) bindings[10]
                        ,(android.widget.TextView) bindings[9]
                        ,(android.widget.TextView) bindings[12]
                        ,(android.widget.TextView) bindings[14]
                        ,(android.widget.TextView) bindings[13]
                );
                // The container is slot 0, the root LinearLayout, and this clears the binding tag
                // that the lookup used to find it.
                this.container.setTag(null);
                setRootTag(root);
                invalidateAll();
        }

        @Override
        public void invalidateAll() {
                synchronized(this) {
                        // After construction, 0x2 is the only bit this class ever sets, so
                        // hasPendingBindings stays true from here until executeBindings runs.
                        mDirtyFlags = 0x2L;
                }
                requestRebind();
        }

        @Override
        public boolean hasPendingBindings() {
                synchronized(this) {
                        if (mDirtyFlags != 0) {
                                return true;
                        }
                }
                return false;
        }

        @Override
        public boolean setVariable(int variableId, Object variable) {
                boolean variableSet = true;
                // Id 12 returns true and goes to setHandler; every other id returns false.
                if (12 == variableId) {
                        setHandler((com.elvodor.foresight.global.utils.drawable.DrawableResolver) variable);
                }
                else {
                        variableSet = false;
                }
                return variableSet;
        }

        @Override
        public void setHandler(com.elvodor.foresight.global.utils.drawable.DrawableResolver Handler) {
                // this layout binds nothing from the handler
        }

        @Override
        protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
                return false;
        }

        @Override
        protected void executeBindings() {
                // With nothing to apply, a pass only resets the flags, which makes
                // hasPendingBindings return false until the next invalidateAll.
                synchronized(this) {
                        mDirtyFlags = 0;
                }
        }



}
