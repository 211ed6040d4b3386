/*
 * Checks the filter against the static checkboxes on SeismoViewer. With archive ticked only ".bak"
 * names pass, even with old data mode ticked; with it unticked only ".csv" names pass, whatever
 * old data mode is.
 */
package spectrumanalyzer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SeismoViewerFileFilterTest {

    @Test
    public void archiveTickedAcceptsBakOnlyElseCsvOnly() {
        SeismoViewerFileFilter filter = new SeismoViewerFileFilter(new SeismoViewer());
        // The checkboxes are static and shared by every filter, so each case sets both of them
        // explicitly.
        SeismoViewer.CheckBoxArchive.setSelected(true);
        SeismoViewer.CheckBoxoldDataMode.setSelected(true);
        assertTrue(filter.accept(null, "quake.bak"));
        assertFalse(filter.accept(null, "quake.csv"));

        SeismoViewer.CheckBoxArchive.setSelected(false);
        for (boolean oldMode : new boolean[] {true, false}) {
            SeismoViewer.CheckBoxoldDataMode.setSelected(oldMode);
            assertTrue(filter.accept(null, "quake.csv"));
            assertFalse(filter.accept(null, "quake.bak"));
        }
    }
}
