package spectrumanalyzer;

import javax.swing.JCheckBox;

/**
 * Viewer of seismic data files. Holds the check boxes that choose which data files are listed.
 */
public class SeismoViewer {
    /** When ticked, only archived (".bak") files are listed. */
    public static JCheckBox CheckBoxArchive = new JCheckBox("Archive");
    /** Old data mode; the files are ".csv" either way. */
    public static JCheckBox CheckBoxoldDataMode = new JCheckBox("Old data mode");
}
