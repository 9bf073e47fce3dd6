package example;

import java.util.ResourceBundle;

import labir.utils.IconCache;
import labir.utils.ToolBarCreater;
import labir.utils.interfaces.IToolBar;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * Пример использования ToolBar. 
 */
public class ToolbarTest implements IToolBar {
	// панель с кнопками 
	private ToolBar toolBar;
	
	// изображения кнопок
	private static IconCache iconCache;
	
	// файлы с изображениями кнопок
	private final String[] IMAGES = {"cut.gif", "copy.gif", "delete.gif",
			"parent.gif", "paste.gif", "print.gif", "refresh.gif",
			"search.gif", "shell.gif", "file.gif"};
	
	// индекс иконки приложения в массиве изображений
	private final int ICON_SHELL = 8;
	
	// индекс кнопки с выпадающим меню
	private final int MENU_DROPDOWN = 0;
	
	// структура панели с кнопками и dropdownMenu
	private static String[][] TOOLBAR = new  String[][] {
		{"", "shell.gif", null, "", "DROP_DOWN"},
		{null},
		{"", "cut.gif", "cut", "", "PUSH"},
		{"", "copy.gif", "copy", "", "PUSH"},
		{"", "paste.gif", "paste", "", "PUSH"},
		{null},
		{"", "refresh.gif", "refresh", "", "PUSH"},
		{"", "search.gif", null, "", "PUSH"}
	};
	// структура курсоров
	private final int[] CURSORS = new int[] {SWT.CURSOR_WAIT, SWT.CURSOR_HAND, SWT.CURSOR_ARROW, SWT.CURSOR_HELP};
	private Menu menu;
	
	private ResourceBundle resource;

	public ToolbarTest(Shell parent) {
		this.resource = ResourceBundle.getBundle("resources/toolbar");

		// загрузим изображения для кнопок на панели
		ToolbarTest.iconCache = new IconCache();
		ToolbarTest.iconCache.setImagesDir("/images/");
		// Image indexes follow IMAGES order, so ICON_SHELL and the indexes written below change if
		// IMAGES is reordered.
		ToolbarTest.iconCache.loadImages(parent.getDisplay(), IMAGES);
		ToolbarTest.iconCache.loadCursors(parent.getDisplay(), CURSORS);
		// установим иконку для приложения
		parent.setImage(ToolbarTest.iconCache.getImage(ICON_SHELL));
		// установим правильные индексы изображений для кнопок
		for (int i = 0; i < ToolbarTest.TOOLBAR.length; i++) {
			// Separator rows are {null}, so the null test must stay first to keep TOOLBAR[i][1]
			// from being read on them; rows with an empty image name are skipped too.
			if (TOOLBAR[i][0] == null  ||  TOOLBAR[i][1].length() <= 0) {
				continue;
			}
			for (int j = 0; j < IMAGES.length; j++) {
				if (IMAGES[j].equalsIgnoreCase(ToolbarTest.TOOLBAR[i][1])) {
					// This replaces the empty first column with the image's position in IMAGES,
					// e.g. "cut.gif" becomes "0" and "shell.gif" becomes "8". A name not in IMAGES
					// leaves the column empty. TOOLBAR is static, so a later construction finds
					// the same values and writes them again.
					ToolbarTest.TOOLBAR[i][0] = String.valueOf(j);
					break;
				}
			}
		}

		// создадим панель с кнопками
		ToolBarCreater tbCreater = new ToolBarCreater(parent, this);
		this.toolBar = tbCreater.getToolBar(
				this.resource,
				ToolbarTest.TOOLBAR,
				SWT.FLAT
				);

		// создадим и связжем вызов выпадающего меню с кнопкой
		this.addDropdownMenu(parent);
		
		// добавим в панель  кнопок нестандартный элемент
		tbCreater.addToolItem(this.toolBar, null, null);
		
		this.addProgramItem(parent, "test.doc");
		this.addProgramItem(parent, "test.xls");
	}

	/**
	 * Добавить кнопку, связанную с внешней программой для ассоциированных
	 * файлов.
	 * 
	 * @param parent
	 * @param fname
	 */
	private void addProgramItem(Shell parent, String fname) {
		String typeString = null;
		Image iconImage = null;
		Program program = null;
		
		int dot = fname.lastIndexOf('.');
		if (dot != -1) {
			// The extension keeps its dot, e.g. "test.doc" gives ".doc". With no dot or no
			// associated program, the item gets a null image and text.
			String extension = fname.substring(dot);
			program = Program.findProgram(extension);
			if (program != null) {
				typeString = program.getName();
				iconImage = iconCache.getProgramImage(program);
			}
		}
		
		// добавим в панель кнопок нестандартный элемент
		ToolBarCreater tbCreater = new ToolBarCreater(parent, this); 
		tbCreater.addToolItem(
				this.toolBar,
				iconImage,
				typeString,
				SWT.CHECK
				);
	}
	
	/**
	 * Выпадающее меню по кнопке.
	 * 
	 * @param shell
	 */
	private void addDropdownMenu(final Shell shell) {
		this.menu = new Menu(shell, SWT.POP_UP);
		new MenuItem(this.menu, SWT.PUSH).setText("Открыть проект");
		new MenuItem(this.menu, SWT.PUSH).setText("Закрыть проект");
		new MenuItem(this.menu, SWT.SEPARATOR);
		new MenuItem(this.menu, SWT.PUSH).setText("Выйти");
		// Item 0 is the DROP_DOWN row, because TOOLBAR lists it first.
		final ToolItem itemDropDown = this.toolBar.getItem(MENU_DROPDOWN);
		// The item must already carry a selection listener, or indexing [0] throws. That first
		// listener is replaced by one that opens the menu.
		Listener listener = itemDropDown.getListeners(SWT.Selection)[0];
		// связвание выпредающего меню с кнопкой
		itemDropDown.removeListener(SWT.Selection, listener);
		itemDropDown.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event event){
				Rectangle bounds = itemDropDown.getBounds();
				// Item bounds are relative to the toolbar, so they are converted to display
				// coordinates to place the menu under the button's bottom edge.
				Point point = toolBar.toDisplay(bounds.x, bounds.y + bounds.height);
				menu.setLocation(point);
				menu.setVisible(true);
			}
		});
	}
		
	/**
	 * Обработчик нажатий.
	 * 
	 * @param toolBar
	 * @param idx
	 */
	@Override
	public void selectToolbarItem(ToolBar toolBar, int idx) {
		switch (idx) {
		// выпадающее меню
		case 0 :
			break;
		// кнопка вырезать
		case 1 :
			this.tbCut();
			break;
		// кнопка копировать
		case 2 :
			this.tbCopy();
			break;
		// кнопка вставить
		case 3 :
			this.tbPaste();
			break;
		default :
			System.out.println("ToolbarTest.selectToolbarItem() : idx = " + idx);
			break;
		}
	}
	
	// обработчики кнопок пока пустые
	private void tbCut() {}
	private void tbCopy() {}
	private void tbPaste() {}
	
	/**
	 * Основной метод.
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		Display display = new Display();
		Shell shell = new Shell(display);
		shell.setText("SWT пример использования ToolBar");
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 1;
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 0;
		shell.setLayout(gridLayout);
				
		new ToolbarTest(shell);

		shell.open();
		while(!shell.isDisposed()) {
			if(!display.readAndDispatch())
				display.sleep();
		}
		// Cached images are freed while the display still exists, before it is disposed.
		ToolbarTest.iconCache.freeResources();
		display.dispose();
	}

}
