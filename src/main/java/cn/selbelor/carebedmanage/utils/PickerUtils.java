/*
 * Builds bottom pickers from the pickerview library: a date-and-time picker and three list pickers
 * (one level, two linked levels, three linked levels). Each picker reports its choice through one
 * of three callback interfaces. Each constructor sets only one listener, so an instance is meant
 * for the pickers that report to that listener. For the time picker the library draws only year,
 * month and day wheels. Hour and minute come from two extra wheels in the custom layout, which
 * this class fills and tracks in shared fields so that, while the snapshot day of now plus 16
 * minutes is selected, no earlier hour or minute is offered.
 */
package cn.selbelor.carebedmanage.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.selbelor.carebedmanage.R;

import com.bigkoo.pickerview.adapter.NumericWheelAdapter;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PickerUtils {
    private Context context;
    /**
     * Set by getDate; the layout's finish and cancel handlers read it when clicked to return data
     * and dismiss.
     */
    public  TimePickerView pvCustomTime;
    private OptionsPickerView popProfession;
    /**
     * year to min hold a snapshot of the current time plus 16 minutes, taken by getDate and
     * notifyNewStartTime; month is zero-based as Calendar returns it. While that day is chosen,
     * the hour wheel starts at hour and the minute wheel at min.
     */
    private int year;
    private int month;
    private int day;
    private int hour;
    private int min;
    /**
     * Extra wheels found in the time picker's layout by getDate; they are null until getDate runs,
     * so notifyNewStartTime must not be called before it.
     */
    private WheelView hourView;
    private WheelView minView;
    /**
     * True while the hour or minute wheel shows the full 0..23 or 0..59 range instead of the range
     * starting at the snapshot; they stop the adapters being rebuilt on every change.
     */
    private boolean allHour;
    private boolean allMin;
    /**
     * minSelect and hourSelect are the actual minute and hour values passed to onBackDateListener;
     * the index fields are raw wheel positions, which equal the values only when a wheel starts at
     * 0.
     */
    private int minSelect;
    private int hourSelect;
    private int hourIndex;
    private int minIndex;
    /**
     * True while the selected date equals the snapshot day; it starts true because getDate opens
     * on that day.
     */
    private boolean isCurrentDay = true;

    /**
     * Set only by the third constructor; the one-level addPicker calls it on confirm.
     */
    private onBackSingleDataListener onBackSingleDataListener;


    /**
     * Receives the chosen item's text and its position in the list.
     */
    public  interface  onBackSingleDataListener {
        void getSingleData(String singleDatas, int option1);
    }

    /**
     * Set only by the second constructor; getDate calls it on confirm.
     */
    private onBackDateListener listener;
    /**
     * Shared by the two- and three-level addPicker; their button handlers read it when clicked, so
     * they act on the picker built last.
     */
    private OptionsPickerView popSelectCity;
    private onBackSelectCityListener onBackSelectCityListener;

    /**
     * Receives the picked day plus the hour and minute from the extra wheels, passed apart from
     * the Date because the library shows no time wheels.
     */
    public  interface  onBackDateListener {
        void getDate(Date date, int hour, int min);
    }

    /**
     * Each constructor stores one listener and leaves the other two null, so confirming a picker
     * whose listener is null throws NullPointerException.
     */
    public PickerUtils(Context context, onBackSelectCityListener cityListener) {
        this.context = context;
        this.onBackSelectCityListener = cityListener;
    }

    public PickerUtils(Context context, onBackDateListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public PickerUtils(Context context, onBackSingleDataListener listener1) {
        this.context = context;
        this.onBackSingleDataListener = listener1;
    }

    /**
     * 刷新时间 年月日 时分为当前日期后十六分钟
     */

    public void notifyNewStartTime() {
        // Retakes the snapshot so an open picker stops offering times now within 16 minutes. Only
        // the wheel lists are rebuilt: hourSelect and minSelect keep their values, and nothing
        // changes unless the snapshot day is selected.
        Calendar startDate = Calendar.getInstance();
        startDate.add(Calendar.MINUTE, 16);
        year = startDate.get(Calendar.YEAR);
        month = startDate.get(Calendar.MONTH);
        day = startDate.get(Calendar.DAY_OF_MONTH);
        hour = startDate.get(Calendar.HOUR_OF_DAY);
        min = startDate.get(Calendar.MINUTE);//默认当前时间为选中时间

        if (isCurrentDay) {
            hourView.setAdapter(new NumericWheelAdapter(hour, 23));
            // The minute list is narrowed only while the first hour is selected, since later hours
            // allow every minute.
            if (hourIndex == 0)
                minView.setAdapter(new NumericWheelAdapter(min, 59));
        }
    }

    /**
     * 时间选择器,年月日 时分为当前日期后十六分钟
     *
     * @param showTitle
     */
    public TimePickerView getDate(final String showTitle, Date date) {
        // selectedDate supplies the year for the end of the range and, once cut to midnight of the
        // snapshot day, the initial date.
        Calendar selectedDate = Calendar.getInstance();
        int maxYear = selectedDate.get(Calendar.YEAR) + 1;
        Calendar startDate = Calendar.getInstance();
        // Example: at 23:50 the snapshot is 00:06 of the next day, so the earliest day is
        // tomorrow, the hour wheel runs 0..23 and the minute wheel 6..59.
        startDate.add(Calendar.MINUTE, 16);
        /***
         * 范围设置
         */
        year = startDate.get(Calendar.YEAR);
        month = startDate.get(Calendar.MONTH);
        day = startDate.get(Calendar.DAY_OF_MONTH);
        hour = startDate.get(Calendar.HOUR_OF_DAY);
        min = startDate.get(Calendar.MINUTE);//默认当前时间为选中时间
        // The first items of both wheels are hour and min, so these are the initial selection.
        hourSelect = hour;
        minSelect = min;
        Calendar endDate = Calendar.getInstance();
        // The range and initial date use midnight so the date wheels compare whole days; the time
        // of day lives only in the extra wheels.
        startDate.set(year, month, day, 0, 0, 0);
        selectedDate.set(year, month, day, 0, 0, 0);
        // Month 11 is December in Calendar, so the last day offered is 31 December of the year
        // after the current one.
        endDate.set(maxYear, 11, 31, 0, 0, 0);
        // setType enables only the year, month and day wheels; hour and minute come from the extra
        // wheels set up after build.
        pvCustomTime = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Fired by returnData from the finish button; date carries the date wheels, while
                // hourSelect and minSelect carry the extra wheels.
                listener.getDate(date, hourSelect, minSelect);
            }
        })
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd " +
                                "HH:mm:ss", Locale.getDefault());
                        MyUtils.log("当前时间：" + format.format(date));
                        Calendar c = Calendar.getInstance();
                        c.setTime(date);
                        // Compares the new date with the snapshot day field by field.
                        if (c.get(Calendar.YEAR) == year &&
                                c.get(Calendar.MONTH) == month && c.get(Calendar.DAY_OF_MONTH) == day) {
                            isCurrentDay = true;
                            // Coming back from another day: restore the hour..23 list and map the
                            // wheel position back to an hour, e.g. hour 11 and item 2 give 13.
                            if (allHour) {
                                hourView.setAdapter(new NumericWheelAdapter(hour, 23));
                                hourSelect = hour + hourView.getCurrentItem();
                            }
                            // The minute list is narrowed only if the hour wheel is at position 0.
                            // Example: with snapshot 11:06 the list is 6..59, and item 3 yields
                            // minute 9.
                            if (hourIndex == 0) {
                                minView.setAdapter(new NumericWheelAdapter(min, 59));
                                //获取当前选中的时间
                                minSelect = min + minView.getCurrentItem();
                            }
                            allHour = false;
                        } else {
                            isCurrentDay = false;
                            // On any other day every hour and minute is allowed, so both wheels
                            // get the full range and the stored positions become the values
                            // directly.
                            if (!allHour) {
                                hourView.setAdapter(new NumericWheelAdapter(0, 23));
                                minView.setAdapter(new NumericWheelAdapter(0, 59));
                                hourSelect = hourIndex;
                                minSelect = minIndex;
                            }
                            allHour = true;
                        }
                    }
                })
                .setDate(selectedDate)// 如果不设置的话，默认是系统时间
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        // The finish button calls returnData, which runs the select listener above
                        // before the dialog closes; cancel only dismisses, so no callback runs.
                        final TextView tvSubmit = v.findViewById(R.id.tv_finish);
                        final TextView ivCancel = v.findViewById(R.id.iv_cancel);
                        final TextView showTitleView = v.findViewById(R.id.tv_time_title);
                        showTitleView.setText(showTitle);

                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomTime.returnData();
                                pvCustomTime.dismiss();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomTime.dismiss();
                            }
                        });
                    }
                })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false).setDividerColor(Color.parseColor("#D8D8D8"))
                .setTextColorCenter(Color.parseColor("#555555")).setContentTextSize(14)// 设置选中项的颜色
                .setLineSpacingMultiplier(3.0f).build();
        // The extra wheels live in the built dialog's container, so they can only be set up after
        // build.
        ViewGroup dialogContainerLayout = pvCustomTime.getDialogContainerLayout();
        hourView = (WheelView) dialogContainerLayout.findViewById(R.id.hour);
        hourView.setVisibility(View.VISIBLE);
        // Starts at the snapshot hour because the picker opens on the snapshot day.
        hourView.setAdapter(new NumericWheelAdapter(hour, 23));
        hourView.setCurrentItem(0);
        hourView.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Recorded first because the minute logic below and the minute listener both read
                // hourIndex.
                hourIndex = index;
                if (isCurrentDay) {
                    hourSelect = hour + hourIndex;
                } else {
                    hourSelect = hourIndex;
                }
                // On the snapshot day the first hour is the snapshot hour, so minutes before min
                // are removed; any other hour or day gets the full 0..59.
                if ((index == 0) && isCurrentDay) {
                    if (allMin) {//避免重复加载
                        minView.setAdapter(new NumericWheelAdapter(min, 59));
                        //根据上一分钟选中位置标记不同位置,不能根据数据源改变
                        minSelect = min + minView.getCurrentItem();
                    }

                    allMin = false;
                } else {
                    if (!allMin) {//避免重复加载
                        minView.setAdapter(new NumericWheelAdapter(0, 59));
                        //根据上一分钟选中位置标记不同位置,不能根据数据源改变
                        minSelect = minIndex;
                    }
                    allMin = true;
                }
            }
        });
        minView = (WheelView) dialogContainerLayout.findViewById(R.id.min);
        minView.setVisibility(View.VISIBLE);
        minView.setAdapter(new NumericWheelAdapter(min, 59));
        minView.setCurrentItem(0);
        minView.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // When the hour wheel sits at position 0, the index is offset by the snapshot
                // minute, e.g. min 6 and index 4 give 10; at any other hour position the index is
                // the minute itself.
                minIndex = index;
                if (hourIndex == 0) {
                    minSelect = min + minIndex;
                } else {
                    minSelect = minIndex;
                }
            }
        });


        // Shows the dialog here; the returned view lets callers dismiss or inspect it.
        pvCustomTime.show();
        return pvCustomTime;
    }


    public void addPicker(Context context, int finishTextcolor, int cacleTextcolor, int titlecolor, final String finishText, final String cacleText, final String title, final List<String> cardItem) {
        // options1 is the position in cardItem. The item text and position go to
        // onBackSingleDataListener, which must have come from the constructor.
        popProfession = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tempProfessionStr = cardItem.get(options1);
                // The finish button reaches this through returnData; cancel only dismisses, so
                // nothing is reported.
                onBackSingleDataListener.getSingleData(tempProfessionStr, options1);

            }
        })

                .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        final TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);
                        final TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
                        tv_title.setText(title);
                        tvSubmit.setText(finishText);
                        tvCancel.setText(cacleText);
                        tvSubmit.setTextColor(finishTextcolor);
                        tvCancel.setTextColor(cacleTextcolor);
                        tv_title.setTextColor(titlecolor);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                popProfession.returnData();
                                popProfession.dismiss();
                            }
                        });

                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                popProfession.dismiss();
                            }
                        });

                    }
                })
                .setLineSpacingMultiplier(2.5f)
                .isDialog(false)
                .build();
        // Single-level data, so only the first wheel is filled; the list is attached after build
        // and before show.
        popProfession.setPicker(cardItem);
        popProfession.show();

    }



    /**
     * 城市三级联动选择
     *
     * @param finishTextColor
     * @param cacleTextColor
     * @param titleColor
     * @param options1Items   第一级
     * @param options2Items   第二级
     * @param options3Items   第三级
     */

    public void addPicker(Context context, final String title, int titleColor, int finishTextColor, int cacleTextColor, final List<String> options1Items, final List<List<String>> options2Items, final List<List<List<String>>> options3Items) {
        // setSelectOptions opens the picker with the first item of every level selected.
        popSelectCity = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = options1Items.get(options1)
                        + options2Items.get(options1)
                        .get(options2)
                        + options3Items.get(options1)
                        .get(options2).get(options3);
                // Reports the three chosen texts joined with no separator, e.g. A, B and C give
                // ABC; each lower list is indexed by the positions chosen above it.
                onBackSelectCityListener.getSelectData(tx, options1, options2, options3);


            }
        })
                .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        final TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);
                        final TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
                        // The third wheel is hidden although three levels of data are set, so the
                        // user cannot move it from the position it starts at.
                        final WheelView options3View = (WheelView) v.findViewById(R.id.options3);
                        options3View.setVisibility(View.GONE);
                        tv_title.setText(title);
                        tv_title.setTextColor(titleColor);
                        tvSubmit.setTextColor(finishTextColor);
                        tvCancel.setTextColor(cacleTextColor);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                popSelectCity.returnData();
                                popSelectCity.dismiss();
                            }
                        });

                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                popSelectCity.dismiss();
                            }
                        });

                    }
                })
                .setLineSpacingMultiplier(3.0f)//条目间距倍数 默认1.6
                .setTextColorCenter(Color.parseColor("#666666")) //设置选中项文字颜色
                .setContentTextSize(14)//内容文字大小
                .setSelectOptions(0, 0, 0)
                .isDialog(false)
                .build();
        // options2Items.get(i) must list the second level for first-level item i, and
        // options3Items.get(i).get(j) the third level for that pair.
        popSelectCity.setPicker(options1Items, options2Items, options3Items);
        popSelectCity.show();
    }


    /**
     * 城市二级级联动选择
     * @param finishTextColor
     * @param cacleTextColor
     * @param titleColor
     * @param options1Items   第一级
     * @param options2Items   第二级
     */


    public void addPicker(Context context, final String title, int titleColor, int finishTextColor, int cacleTextColor, final List<String> options1Items, final List<List<String>> options2Items) {
        popSelectCity = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = options2Items.get(options1)
                        .get(options2);
                // Reports only the second-level text, not joined with the first, through the
                // three-argument overload.
                onBackSelectCityListener.getSelectData(tx, options1, options2);


            }
        })
                .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        final TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);
                        final TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
                        final WheelView options3View = (WheelView) v.findViewById(R.id.options3);
                        options3View.setVisibility(View.GONE);
                        tv_title.setText(title);
                        tv_title.setTextColor(titleColor);
                        tvSubmit.setTextColor(finishTextColor);
                        tvCancel.setTextColor(cacleTextColor);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                popSelectCity.returnData();
                                popSelectCity.dismiss();
                            }
                        });

                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                popSelectCity.dismiss();
                            }
                        });

                    }
                })
                .setLineSpacingMultiplier(2.0f)//条目间距倍数 默认1.6
                .setTextColorCenter(Color.parseColor("#666666")) //设置选中项文字颜色
                .setContentTextSize(15)//内容文字大小

                .build();
        // options2Items.get(i) must hold the second-level items for first-level item i.
        popSelectCity.setPicker(options1Items, options2Items);
        popSelectCity.show();
    }


    /**
     * Implementers must provide both overloads: the three-level picker calls the four-argument one
     * and the two-level picker the three-argument one.
     */
    public  interface  onBackSelectCityListener {
        void getSelectData(String selectCity, int option1, int option2, int option3);

        void getSelectData(String selectCity, int option1, int option2);
    }
}
