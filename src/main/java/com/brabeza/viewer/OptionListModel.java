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

  public Object getElementAt(int index)
  {
    return labels[index];
  }

  static 
  {
    String as[];
    int i;
    label0:
    {
      as = new String[5];
      i = 0;
      String s = "";
      int _tmp = -1;
      do
      {
        char abyte0[] = s.toCharArray();
        int l = abyte0.length;
        for (int k = 0; l > k; k++)
          abyte0[k] = (char)((abyte0[k] ^ (new int[] { 'z', 'e', 31, 18, 'F' })[k % 5]));

        switch (_tmp)
        {
        case 0: // '\0'
          as[i] = (new String(abyte0)).intern();
          i = 2;
          s = "";
          _tmp = 1;
          break;

        case 1: // '\001'
          as[i] = (new String(abyte0)).intern();
          i = 3;
          s = "";
          _tmp = 2;
          break;

        case 2: // '\002'
          as[i] = (new String(abyte0)).intern();
          i = 4;
          s = "";
          _tmp = 3;
          break;

        case 3: // '\003'
          as[i] = (new String(abyte0)).intern();
          strings = as;
          break label0;

        default:
          as[i] = (new String(abyte0)).intern();
          i = 1;
          s = "";
          _tmp = 0;
          break;
        }
      } while (true);
    }
  }
}
