/*
 * Runs an interactive license-key activation loop. The reason code picks an optional yes/no
 * dialog, and then a key-entry dialog opens. The entered key is checked with LicenseChecker for
 * validity, revocation, expiry and an optional extra code. With UserFolder.controlFlag false, each
 * failed check stores a new reason code and the loop prompts again. Cancelling the entry dialog
 * returns false, except that reason 4 accepts a stored, valid, unrevoked key. An accepted key is
 * stored and true is returned, unless a key file exists and the new key is not compatible with it.
 * All dialog texts are localized keys from a table filled at class load.
 */
package com.brabeza.viewer;

import com.brabeza.spv.SystemInfo;

import javax.swing.JOptionPane;

public class ActivationFlow {
  /**
   * Message keys passed through TextUtil.getLocalizedString; index 1 is the title of every dialog
   * shown here.
   */
  private static final String[] labels;

  /**
   * With the flag false, reasons 1, 3 and 4 go straight to key entry, and 3 first logs and marks
   * the entry as rejected. Reasons 2, 5, 6 and 7 first ask a yes/no question. Any other code, 0
   * included, returns false at once.
   */
  public static boolean checkLicense(int seedId) {
    boolean flag = UserFolder.controlFlag;
    int reason = seedId;
    String key;

    while (true) {
      boolean rejected = false;
      prompt:
      {
        invalidKey:
        {
          switch (reason) {
            case 1:
            case 4:
              if (flag) {
                break invalidKey;
              }
              break prompt;
            case 2:
              break invalidKey;
            case 3:
              rejected = true;
              Logger2.log(labels[3]);
              if (flag) {
                break;
              }
              break prompt;
            case 5:
              // Option type 0 is YES_NO_OPTION, so a return of 1 means the user answered No and
              // activation ends.
              if (JOptionPane.showConfirmDialog(SPVFrame.instance, TextUtil.getLocalizedString(labels[7]), TextUtil.getLocalizedString(labels[1]), 0) == 1) {
                return false;
              }
              break prompt;
            case 6:
              break;
            case 7:
              // A Yes answer here calls SystemInfo.validate with the labels[5] text before the key
              // dialog still opens.
              if (JOptionPane.showConfirmDialog(SPVFrame.instance, TextUtil.getLocalizedString(labels[4]), TextUtil.getLocalizedString(labels[1]), 0) == 0) {
                SystemInfo.validate(TextUtil.getLocalizedString(labels[5]));
                if (flag) {
                  return false;
                }
              }
              break prompt;
            default:
              return false;
          }

          // Reached by reason 6 (a missing or failed extra code), which asks with labels[2].
          if (JOptionPane.showConfirmDialog(SPVFrame.instance, TextUtil.getLocalizedString(labels[2]), TextUtil.getLocalizedString(labels[1]), 0) == 1) {
            return false;
          }
          break prompt;
        }

        // Reached by reason 2 (an invalid key), which asks with labels[8].
        if (JOptionPane.showConfirmDialog(SPVFrame.instance, TextUtil.getLocalizedString(labels[8]), TextUtil.getLocalizedString(labels[1]), 0) == 1) {
          return false;
        }
      }

      // The third argument is true only when the flow started or continued with reason 4.
      TextInputDialog.show(SPVFrame.instance, rejected, reason == 4);
      // A result of 2 ends the flow. Only reason 4 can still succeed here, through the key already
      // held in the config file.
      if (TextInputDialog.result == 2) {
        if (reason == 4 && LicenseChecker.hasKeyFile(SystemInfo.findConfigFile())) {
          String storedKey = LicenseChecker.readKey(SystemInfo.findConfigFile());
          if (LicenseChecker.isValidKey(storedKey, 0) && !LicenseChecker.isRevoked(storedKey)) {
            return true;
          }
        }

        return false;
      }

      key = TextInputDialog.getInputText();
      // The checks run in a fixed order: validity, revocation, expiry. Each failure sets the
      // reason for the next pass. For example, a revoked key sets 3, and the next pass logs
      // labels[3] and reopens entry with rejected set.
      if (!LicenseChecker.isValidKey(key, 0)) {
        reason = 2;
        if (!flag) {
          continue;
        }
      }

      if (LicenseChecker.isRevoked(key)) {
        reason = 3;
        if (!flag) {
          continue;
        }
      }

      if (LicenseChecker.isExpired(key)) {
        reason = 7;
        if (!flag) {
          continue;
        }
      }

      // The key passes if it needs no extra code, if the config file already holds one, or if the
      // code typed into promptForKey passes checkExtraCode. Otherwise the reason becomes 6.
      if (!LicenseChecker.requiresExtraCode(key) || LicenseChecker.hasExtraCode(SystemInfo.findConfigFile()) || LicenseChecker.checkExtraCode(promptForKey())) {
        break;
      }

      reason = 6;
      if (flag) {
        break;
      }
    }

    // Reached only through a break, so key holds the last entered key.
    if (LicenseChecker.hasKeyFile(SystemInfo.findConfigFile()) && !LicenseChecker.isCompatible(key)) {
      if (JOptionPane.showConfirmDialog(SPVFrame.instance, TextUtil.getLocalizedString(labels[6]), TextUtil.getLocalizedString(labels[1]), 0) == 0) {
        SystemInfo.validate(TextUtil.getLocalizedString(labels[5]));
      }

      return false;
    }

    LicenseChecker.storeKey(key);
    return true;
  }

  /**
   * Message type 3 is QUESTION_MESSAGE. A cancelled dialog yields null, which goes straight to
   * checkExtraCode.
   */
  private static String promptForKey() {
    return JOptionPane.showInputDialog(SPVFrame.instance, TextUtil.getLocalizedString(labels[0]), TextUtil.getLocalizedString(labels[1]), 3);
  }

  static {
    // XOR-decodes the message keys with a five-value rotating key
    String[] encoded = { "", "", "", "", "", "", "", "", "" };
    String[] decoded = new String[encoded.length];
    for (int n = 0; n < encoded.length; n++) {
      char[] chars = encoded[n].toCharArray();
      int i = 0;
      // Guarded so a zero-length entry skips the loop instead of indexing an empty array.
      if (chars.length > 0) do {
        int keyPart;
        switch (i % 5) {
          case 0:
            keyPart = 124;
            break;
          case 1:
            keyPart = 14;
            break;
          case 2:
            keyPart = 44;
            break;
          case 3:
            keyPart = 58;
            break;
          default:
            keyPart = 80;
        }

        chars[i] = (char) (chars[i] ^ keyPart);
        i++;
      } while (i < chars.length);
      decoded[n] = new String(chars).intern();
    }

    labels = decoded;
  }
}
