package labir.utils;

import java.util.ResourceBundle;

import labir.utils.interfaces.IToolBar;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * Создание панели с кнопками по таблице.
 */
public class ToolBarCreater {
	private final Composite parent;

	// обработчик нажатий
	private final IToolBar handler;

	public ToolBarCreater(Composite parent, IToolBar handler) {
		this.parent = parent;
		this.handler = handler;
	}

	/**
	 * Создать панель. Строка {null} - разделитель, иначе: индекс изображения
	 * в IconCache, файл изображения, ключ подсказки в resource, текст, стиль SWT.
	 */
	public ToolBar getToolBar(ResourceBundle resource, String[][] rows, int style) {
		ToolBar toolBar = new ToolBar(this.parent, style);
		for (String[] row : rows) {
			if (row[0] == null) {
				new ToolItem(toolBar, SWT.SEPARATOR);
				continue;
			}
			Image image = row[0].isEmpty() ? null : IconCache.images[Integer.parseInt(row[0])];
			ToolItem item = this.addToolItem(toolBar, image, row[3], ToolBarCreater.styleOf(row[4]));
			if (row[2] != null) {
				item.setToolTipText(resource.getString(row[2]));
			}
		}
		return toolBar;
	}

	public ToolItem addToolItem(ToolBar toolBar, Image image, String text) {
		return this.addToolItem(toolBar, image, text, SWT.PUSH);
	}

	/**
	 * Добавить кнопку, нажатие передаётся обработчику с её номером.
	 */
	public ToolItem addToolItem(final ToolBar toolBar, Image image, String text, int style) {
		final ToolItem item = new ToolItem(toolBar, style);
		item.setImage(image);
		if (text != null) {
			item.setText(text);
		}
		item.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event event) {
				// номер кнопки среди кнопок панели без разделителей
				int idx = 0;
				for (ToolItem other : toolBar.getItems()) {
					if (other == item) {
						break;
					}
					if ((other.getStyle() & SWT.SEPARATOR) == 0) {
						idx++;
					}
				}
				handler.selectToolbarItem(toolBar, idx);
			}
		});
		return item;
	}

	// стиль кнопки по имени константы SWT
	private static int styleOf(String name) {
		try {
			return SWT.class.getField(name).getInt(null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException(name, e);
		}
	}
}
