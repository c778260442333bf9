/*
 * Checks ProcessHelper's process naming and which processes it excludes. Under Robolectric the
 * process name equals the package name and is not excluded, while secondary processes are matched
 * by the suffix after the colon.
 */
package util.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProcessHelperTest {

    @Test
    public void mainProcessIsNamedAfterThePackageAndRunsTheFullStart() {
        Context context = ApplicationProvider.getApplicationContext();
        String name = ProcessHelper.getProcessName(context);
        assertEquals(context.getPackageName(), name);
        assertFalse(ProcessHelper.isExcludedProcess(name));
    }

    @Test
    public void secondaryProcessesAreExcludedByTheirSuffix() {
        String pkg = "coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes";
        assertTrue(ProcessHelper.isExcludedProcess(pkg + ":Search"));
        assertTrue(ProcessHelper.isExcludedProcess(pkg + ":e.unity3d"));
        assertTrue(ProcessHelper.isExcludedProcess(pkg + ":e.unity3d.service"));
        // Not every secondary process is excluded: ":remote" passes, while ":Search" and both
        // ":e.unity3d" names do not.
        assertFalse(ProcessHelper.isExcludedProcess(pkg + ":remote"));
    }
}
