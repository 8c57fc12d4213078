/*
 * Moves its frame by the mouse's travel since the press; one adapter is registered for both press
 * and drag events.
 */
package watson.ui;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.JPanel;

/** The title bar of an undecorated frame: dragging it moves the frame. */
public class MotionPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private Point pressed;

	public MotionPanel(final JFrame frame) {
		MouseAdapter drag = new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				pressed = e.getPoint();
			}

			@Override
			public void mouseDragged(MouseEvent e) {
				Point at = frame.getLocation();
				// The press point stays fixed in panel coordinates while the panel moves with the
				// frame: pressed at (10,5) and dragged to (14,5), the frame moves 4 px right.
				frame.setLocation(at.x + e.getX() - pressed.x, at.y + e.getY() - pressed.y);
			}
		};
		addMouseListener(drag);
		addMouseMotionListener(drag);
	}
}
