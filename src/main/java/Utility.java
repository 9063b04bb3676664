import java.awt.Container;
import java.awt.FontMetrics;
import java.io.File;
import java.util.ArrayList;

public class Utility
{
    private static long totalBytes=0;
    /**
     * Adds every plain file under directory to list, recursing into subdirectories, and adds each
     * file's size to the running byte total. A directory that cannot be read adds nothing.
     */
    public static void getFiles(File directory,ArrayList list)
    {
        if(directory.isDirectory())
        {	
            File file[]=directory.listFiles();
            for(int i=0;file!=null&&i<file.length;i++)
                getFiles(file[i],list);
        }
        
        else
        {
            list.add(directory);
            totalBytes+=directory.length();
        }
    }
    
    /**
     * Returns the bytes counted since the last call and resets the total to zero.
     */
    public static long getTotalBytes()
    {
    	long temp=totalBytes;
    	totalBytes=0;
    	return temp;
    }
    
    /**
     * Formats milliseconds as HH:MM:SS, e.g. 3723000 gives "01:02:03"; hours are not capped at two
     * digits.
     */
    public static String getTimeString(long time)
    {
    	StringBuffer buffer=new StringBuffer();
		int hours,minutes,seconds;
		hours=(int)(time/(60*60*1000));
		minutes=(int)((time-hours*60*60*1000)/(60*1000));
		seconds=(int)((time-hours*60*60*1000-minutes*1000*60)/1000);
		
		if(hours<10)
			buffer.append(0);
		buffer.append(hours+":");
		
		if(minutes<10)
			buffer.append(0);
		buffer.append(minutes+":");
		
		if(seconds<10)
			buffer.append(0);
		buffer.append(seconds);
		return buffer.toString();
    }
    
    /**
     * Archive entry name for a path. A path with a drive letter keeps it as a folder name,
     * "C:\Docs\a.txt" gives "DriveC\Docs\a.txt"; a path from a root without a drive letter
     * follows "Drive" as it is, "/home/u/a.txt" gives "Drive/home/u/a.txt".
     */
    public static String getEntryName(String path)
    {
    	if(path.indexOf(':')==1)
    		return "Drive"+path.substring(0,1)+"\\"+path.substring(3);
    	return "Drive"+path;
    }
    
    /**
     * Path for an archive entry name; the inverse of getEntryName.
     */
    public static String getFilePath(String entryName)
    {
    	if(Character.isLetter(entryName.charAt(5)))
    		return entryName.substring(5,6)+":\\"+entryName.substring(7);
    	return entryName.substring(5);
    }
    
    public static String processString(Container container,String message,int width)
	{
    	FontMetrics metrics=container.getFontMetrics(container.getFont());
		int stringWidth=metrics.stringWidth(message);
		
		if(stringWidth<=width)
			return message;
		
		StringBuffer buffer=new StringBuffer(message);
		// Cuts four characters from the middle until the text is narrower than width, then marks
		// the cut with ". . . ".
		while(stringWidth>=width)
		{
			int mid=buffer.length()/2;
			buffer.delete(mid-2,mid+2);
			stringWidth=metrics.stringWidth(buffer.toString());
		}
		buffer.insert(buffer.length()/2,". . . ");
		message=buffer.toString();
		return message;
	}
}
