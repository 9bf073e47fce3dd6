/*
 * Tests the toolbar window built by ToolbarTest, using a fresh Display per test with standard
 * output captured so that button clicks can be checked by what they print. One test runs main on
 * its own thread and reaches its window through that thread's Display. The others check item
 * styles, tooltips, images, click indices, the drop-down menu and the program items.
 */
package example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Widget;
import org.junit.After;
import org.junit.Test;

public class ToolbarTestTest {
	/**
	 * Text expected on items 9 and 10.
	 */
	private static final String PROGRAM = "Офис (заглушка)";

	private Display display;
	private Shell shell;
	private ToolItem[] items;
	private PrintStream stdout;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	// окно как в main, вывод перехвачен
	private void open() {
		this.display = new Display();
		this.shell = new Shell(this.display);
		this.shell.setLayout(new GridLayout());
		new ToolbarTest(this.shell);
		this.shell.open();
		this.items = ((ToolBar) this.shell.getChildren()[0]).getItems();
		this.stdout = System.out;
		// Output is redirected only after the window is built, so the buffer holds only what
		// clicks print.
		System.setOut(new PrintStream(this.out, true));
	}

	@After
	public void close() {
		// Both guards matter because a test may fail before open runs. Disposing the display also
		// disposes the shell and its widgets.
		if (this.stdout != null) {
			System.setOut(this.stdout);
		}
		if (this.display != null) {
			this.display.dispose();
		}
	}

	@Test(timeout = 60000)
	public void mainOpensWindowAndFreesImagesOnClose() throws Exception {
		// main runs on its own thread, so Display.findDisplay(ui) returns null until that thread
		// has created its display.
		Thread ui = new Thread(() -> ToolbarTest.main(new String[0]));
		ui.start();
		Object[] seen = new Object[3];
		// Polls every 10 ms. seen[0] is assigned last inside syncExec, so once it is non-null the
		// image references are filled too.
		while (seen[0] == null) {
			Display main = Display.findDisplay(ui);
			try {
				if (main != null) {
					main.syncExec(() -> {
						Shell window = main.getShells()[0];
						seen[1] = window.getImage();
						seen[2] = ((ToolBar) window.getChildren()[0]).getItem(9).getImage();
						seen[0] = window.getText();
						window.close();
					});
				}
			} catch (NullPointerException e) {
				// дисплей ещё создаётся
			}
			Thread.sleep(10);
		}
		ui.join(30000);
		assertFalse(ui.isAlive());
		assertEquals("SWT пример использования ToolBar", seen[0]);
		// Closing the window must let main return and dispose the images it used.
		assertTrue(((Image) seen[1]).isDisposed());
		assertTrue(((Image) seen[2]).isDisposed());
	}

	@Test
	public void toolbarFollowsTable() {
		this.open();
		int[] styles = {SWT.DROP_DOWN, SWT.SEPARATOR, SWT.PUSH, SWT.PUSH, SWT.PUSH, SWT.SEPARATOR,
				SWT.PUSH, SWT.PUSH, SWT.PUSH, SWT.CHECK, SWT.CHECK};
		String[] tips = {null, null, "Вырезать", "Копировать", "Вставить", null, "Обновить", null, null};
		assertEquals(styles.length, this.items.length);
		for (int i = 0; i < styles.length; i++) {
			// Style is checked by bit mask, because getStyle can carry extra bits.
			assertTrue((this.items[i].getStyle() & styles[i]) != 0);
		}
		for (int i = 0; i < tips.length; i++) {
			assertEquals(tips[i], this.items[i].getToolTipText());
		}
		// у каждой кнопки своё изображение, у выпадающей - иконка окна
		Set<Image> images = new HashSet<>();
		for (int i : new int[] {0, 2, 3, 4, 6, 7}) {
			assertNotNull(this.items[i].getImage());
			images.add(this.items[i].getImage());
		}
		assertEquals(6, images.size());
		assertSame(this.shell.getImage(), this.items[0].getImage());
		// нестандартный элемент без изображения и текста
		assertNull(this.items[8].getImage());
		assertEquals("", this.items[8].getText());
	}

	@Test
	public void clicksReachHandlerWithIndex() {
		this.open();
		// Clicking items 2, 6, 7, 8, 9 and 10 should print indices 4 to 8 in that order.
		// Separators are skipped, and item 0 prints nothing.
		for (int i : new int[] {2, 6, 7, 8, 9, 10}) {
			this.items[i].notifyListeners(SWT.Selection, new Event());
		}
		String line = "ToolbarTest.selectToolbarItem() : idx = ";
		// The trailing empty string makes join end with a line separator after the last line.
		assertEquals(String.join(System.lineSeparator(), line + 4, line + 5, line + 6, line + 7, line + 8, ""),
				this.out.toString());
	}

	@Test
	public void dropDownOpensMenu() {
		this.open();
		Widget[] shown = new Widget[1];
		this.display.addFilter(SWT.Show, event -> shown[0] = event.widget);
		this.items[0].notifyListeners(SWT.Selection, new Event());
		// Drains pending events so that the menu's Show event reaches the filter.
		while (this.display.readAndDispatch()) {
		}
		assertEquals("Открыть проект", ((Menu) shown[0]).getItem(0).getText());
		assertEquals("", this.out.toString());
	}

	@Test
	public void programItemsCarryAssociatedProgram() {
		this.open();
		for (int i : new int[] {9, 10}) {
			assertEquals(PROGRAM, this.items[i].getText());
			assertNotNull(this.items[i].getImage());
		}
	}
}
