/*
 * Status a long task exposes to its progress display: three message lines, timings, percentage,
 * Timer, end flags, and set to apply the end state.
 */
import javax.swing.Timer;

public interface Variable
{
	public String getLine1();
	public String getLine2();
	public String getLine3();
	public String getTimeRemaining();
	public String getTimeElapsed();
	public int getProgressValue();
	public Timer getTimer();
	public boolean notRequired();
	public boolean cancelled();
	public boolean finished();
	public void set();
}
