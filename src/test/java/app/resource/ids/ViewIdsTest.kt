package app.resource.ids

import com.elvodor.omronconnect.R
import org.junit.Assert.assertEquals
import org.junit.Test

class ViewIdsTest {

    @Test
    fun pinnedIdsMatchTheGeneratedR() {
        assertEquals(R.id.acb_got_it, ViewIds.acb_got_it)
        assertEquals(R.id.ac_iv_device_icon, ViewIds.ac_iv_device_icon)
        assertEquals(R.id.btn_next, ViewIds.btn_next)
        assertEquals(R.id.et_weight_lb, ViewIds.et_weight_lb)
        assertEquals(R.id.ll_content, ViewIds.ll_content)
        assertEquals(R.id.zoom, ViewIds.zoom)
    }
}
