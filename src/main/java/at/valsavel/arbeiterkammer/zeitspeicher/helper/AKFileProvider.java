/*
 * Subclasses FileProvider without adding or overriding any members, so it behaves exactly like
 * FileProvider.
 */
package at.valsavel.arbeiterkammer.zeitspeicher.helper;

import android.support.v4.content.FileProvider;

public class AKFileProvider extends FileProvider {
}
