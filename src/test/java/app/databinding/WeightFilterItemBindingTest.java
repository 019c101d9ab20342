package app.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;

import com.elvodor.foresight.modules.views.weightfiltering.models.WeightFilterRangeListItem;
import com.elvodor.omronconnect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WeightFilterItemBindingTest {

    @Test
    public void boundRangeItemShowsItsTextAndSelection() {
        View root = LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.item_weight_filter_range, null);
        WeightFilterItemBinding binding = new WeightFilterItemBinding(null, root);

        binding.setViewModel(new WeightFilterRangeListItem(2, "70 - 80 kg", true, true));
        binding.executePendingBindings();

        assertEquals("70 - 80 kg", binding.checkBox.getText().toString());
        assertTrue(binding.checkBox.isChecked());
    }
}
