package com.brabeza.viewer;

import com.brabeza.Amount;
import com.brabeza.Unit;

public class TimeSpan {
    double value = 0.0;
    Unit unit;
    boolean flag = false;
    Amount source = null;

    public TimeSpan(double span, Unit unit) {
        setValues(span, unit);
    }

    public TimeSpan(Unit unit) {
        setValues(0.0, unit);
    }

    public TimeSpan(Amount amount) {
        source = amount;
        if (source == null) {
            setValues(0.0, Unit.DAYS);
            if (!TextUtil.shortCircuit) {
                return;
            }
        }
        setValues(source.getAmount(), source.getUnit());
    }

    private void setValues(double value_, Unit unit_) {
        value = value_;
        unit = unit_;
        // keep two decimal places
        value *= 100.0;
        value = Math.round(value);
        value /= 100.0;
    }

    public double getValue() {
        return value;
    }

    public String formatValue() {
        String text = toString();
        if (text.isEmpty() && 0.0 == value) {
            return "" + TextUtil.getLocalizedString(strings[0]);
        }
        return text;
    }

    public void setFlag(boolean enabled_) {
        flag = enabled_;
    }

    public boolean getFlag() {
        return flag;
    }

    @Override
    public String toString() {
        boolean shortCircuit = TextUtil.shortCircuit;
        if (source != null) {
            String s = source.getText();
            if (s != null) {
                return s;
            }
        }

        if (value == 0.0) {
            return "";
        }

        String unitText = "";
        switch (unit) {
            case YEARS: {
                unitText = TextUtil.getLocalizedString(strings[2]);
                if (!shortCircuit) {
                    break;
                }
            }
            case MONTHS: {
                unitText = TextUtil.getLocalizedString(strings[5]);
                if (!shortCircuit) {
                    break;
                }
            }
            case WEEKS: {
                unitText = TextUtil.getLocalizedString(strings[0]);
                if (!shortCircuit) {
                    break;
                }
            }
            case DAYS: {
                unitText = TextUtil.getLocalizedString(strings[6]);
                if (!shortCircuit) {
                    break;
                }
            }
            case HOURS: {
                unitText = TextUtil.getLocalizedString(strings[4]);
                if (!shortCircuit) {
                    break;
                }
            }
            case MINUTES: {
                unitText = TextUtil.getLocalizedString(strings[3]);
                if (!shortCircuit) {
                    break;
                }
            }
            default:
                unitText = "";
        }

        String s = Double.toString(value);
        if (s.endsWith(strings[1])) {
            s = s.substring(0, s.length() - 2);
        }

        return s + unitText;
    }

    private static final String[] strings;

    // unmasks the string constants
    static {
        String[] decoded = new String[7];
        for (int n = 0; n < decoded.length; n++) {
            char[] chars = "".toCharArray();
            int index = 0;
            if (chars.length > 0) do {
                chars[index] = (char) (chars[index] ^ (index % 5 == 0 ? '.' : (index % 5 == 1 ? '_' : (index % 5 == 2 ? 'M' : (index % 5 == 3 ? 'h' : '\u0007')))));
                index++;
            } while (index < chars.length);
            decoded[n] = new String(chars).intern();
        }
        strings = decoded;
    }
}
