/*
 * Filters directory listings for the viewer, accepting .bak names when the archive checkbox is
 * selected and .csv names otherwise, rereading the static checkboxes on each call.
 */
package spectrumanalyzer;

import java.io.File;
import java.io.FilenameFilter;

class SeismoViewerFileFilter implements FilenameFilter {

    final SeismoViewer viewer;
    SeismoViewerFileFilter(SeismoViewer viewer){
        this.viewer = viewer;
      }

public boolean accept(File dir, String name) {


        if (SeismoViewer.CheckBoxArchive.isSelected()) {
       return  (name.endsWith(".bak"));

        }else {

            // Old-data mode accepts the same .csv suffix as the default return.
            if (SeismoViewer.CheckBoxoldDataMode.isSelected()) {
                return name.endsWith(".csv");
            }
        }
    return  name.endsWith(".csv") ;


}
}
