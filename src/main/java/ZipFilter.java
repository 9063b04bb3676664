import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Filter of the archive choosers in UpdatePanel and RestorePanel: shows folders and zip archives.
 */
public class ZipFilter extends FileFilter
{
    public boolean accept(File file)
    {
        if(file.isDirectory())
            return true;
        String name=file.getName();
        return name.endsWith(".zip")||name.endsWith(".Zip")||name.endsWith(".ZIP");
    }

    public String getDescription()
    {
        return "Zip archives (*.zip)";
    }
}
