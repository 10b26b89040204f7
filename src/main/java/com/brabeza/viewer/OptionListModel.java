/*
 * Supplies a fixed list of five option labels to a Swing list. The static initializer fills
 * strings first, and each instance's labels takes entries 4, 1, 0, 2, 3 in that order, which is
 * the order the list shows.
 */
package com.brabeza.viewer;

import javax.swing.AbstractListModel;

class OptionListModel extends AbstractListModel
{
  String labels[] = {
      strings[4], strings[1], strings[0], strings[2], strings[3] };

  final OptionsPanel parent;
  private static final String[] strings;

  OptionListModel(OptionsPanel parent)
  {
    this.parent = parent;
  }

  public int getSize()
  {
    return labels.length;
  }

  /**
   * The index must be 0 to 4; other values throw ArrayIndexOutOfBoundsException.
   */
  public Object getElementAt(int index)
  {
    return labels[index];
  }

  /**
   * XORs each source character with a five-value key cycled by position; the default branch fills
   * slot 0, cases 0 to 2 fill slots 1 to 3, and case 3 fills slot 4 and publishes.
   */
  static 
  {
    String decoded[];
    int i;
    label0:
    {
      decoded = new String[5];
      i = 0;
      String s = "";
      int step = -1;
      do
      {
        char chars[] = s.toCharArray();
        int l = chars.length;
        for (int k = 0; l > k; k++)
          chars[k] = (char)((chars[k] ^ (new int[] { 'z', 'e', 31, 18, 'F' })[k % 5]));

        switch (step)
        {
        case 0: // '\0'
          decoded[i] = (new String(chars)).intern();
          i = 2;
          s = "";
          step = 1;
          break;

        case 1: // '\001'
          decoded[i] = (new String(chars)).intern();
          i = 3;
          s = "";
          step = 2;
          break;

        case 2: // '\002'
          decoded[i] = (new String(chars)).intern();
          i = 4;
          s = "";
          step = 3;
          break;

        case 3: // '\003'
          decoded[i] = (new String(chars)).intern();
          strings = decoded;
          break label0;

        default:
          decoded[i] = (new String(chars)).intern();
          i = 1;
          s = "";
          step = 0;
          break;
        }
      } while (true);
    }
  }
}
