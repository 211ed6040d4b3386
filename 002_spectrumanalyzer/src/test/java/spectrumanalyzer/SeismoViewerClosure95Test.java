package spectrumanalyzer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SeismoViewerClosure95Test {

    @Test
    public void archiveTickedAcceptsBakOnlyElseCsvOnly() {
        SeismoViewerClosure95 filter = new SeismoViewerClosure95(new SeismoViewer());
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
