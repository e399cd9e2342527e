package ru.norvolin.taltalor.networksettings.fragments.tab;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import taltalor.api.et.BackendException;

import ru.norvolin.taltalor.networksettings.R;
import ru.norvolin.taltalor.networksettings.fragments.UsbRoutingSettingsController;
import ru.norvolin.taltalor.networksettings.view.Switch;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

@SuppressWarnings("unused")
public class UsbPortFragment extends Fragment {

    @BindView(R.id.usb_root)
    LinearLayout rootLayout;

    @BindView(R.id.switch_routing_enable)
    Switch routingSwitch;

    @BindView(R.id.usb_dns)
    TextView usbDns;

    @BindView(R.id.usb_port_header_progress)
    ProgressBar usbProgress;

    // контроллер для связи с бэком
    private UsbRoutingSettingsController urController;

    // подписки
    @Nullable
    private Subscription initRoutingSubscription;

    @Nullable
    private Subscription routingSwitchSubscription;

    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // One controller per view: it is closed in onDestroyView and made again here when the view
        // is recreated.
        urController = new UsbRoutingSettingsController();
        return inflater.inflate(R.layout.fragment_port_tab_usb, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Binding must come before updateSettings, which shows usbProgress at once.
        unbinder = ButterKnife.bind(this, view);

        // на первый раз запрашиваем настройки и вызываем рисование
        updateSettings();

        // слушатель на переключение кнопки
        routingSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is a click listener, not a checked-change one, so setChecked in updateUI
                // and onExchangeError never sends a routing change. isChecked already holds the
                // new state here.
                routingOnOff(routingSwitch.isChecked());
            }
        });

    }

    /**
     * Обновление настроек из бэка и запрос перерисовки интерфейса.
     */
    public void updateSettings() {
        // спиннер загрузки включили
        usbProgress.setVisibility(View.VISIBLE);
        // подписочка изменения настроек
        initRoutingSubscription = Observable
                .create(new Observable.OnSubscribe<Object>() {
                    // запрашиваем настройки
                    @Override
                    public void call(Subscriber<? super Object> subscriber) {
                        try {
                            urController.pullSettings();
                        } catch (BackendException e) {
                            e.printStackTrace();
                            // BackendException is checked, so it is wrapped. RxJava passes the
                            // thrown exception to the error action on the main thread.
                            throw new RuntimeException(e);
                        }
                        // говорим, что получили положительный ответ
                        subscriber.onNext(new Object());
                        subscriber.onCompleted();
                    }
                })
                // в отдельном потоке даем работу
                .subscribeOn(Schedulers.io())
                // ждем ответа в главном UI-потоке
                .observeOn(AndroidSchedulers.mainThread())
                // ответ пришел
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        // обновляем интерфейс
                        updateUI();
                    }
                // косяк
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // обрабатываем ошибки
                        onExchangeError(throwable);
                    }
                });
    }

    /**
     * Переключение состояния NAT и перезапрос настроек
     */
    public void routingOnOff(final boolean isChecked) {
        // спиннер загрузки включили
        usbProgress.setVisibility(View.VISIBLE);
        // Set, then pull, both on the io thread. The progress bar stays visible until updateUI or
        // onExchangeError hides it. An earlier request still running is unsubscribed, so only the
        // last one updates the views.
        if (routingSwitchSubscription != null) {
            routingSwitchSubscription.unsubscribe();
        }
        routingSwitchSubscription = Observable
            .create(new Observable.OnSubscribe<Object>() {
                @Override
                public void call(Subscriber<? super Object> subscriber) {
                    // The state is pulled right after it is set, so updateUI shows the state read
                    // back rather than the requested value.
                    try {
                        // отправка на бэк
                        urController.setRoutingState(isChecked);
                        // обновление настроек
                        urController.pullSettings();
                    } catch (BackendException e) {
                        // пробрасываем ошибку подписчику
                        throw new RuntimeException(e);
                    }
                    // говорим, что все ок
                    subscriber.onNext(new Object());
                    subscriber.onCompleted();
                }
            })
            // в отдельном потоке даем работу
            .subscribeOn(Schedulers.io())
            // ждем ответ в главном UI-потоке
            .observeOn(AndroidSchedulers.mainThread())
            // получили ответ
            .subscribe(new Action1<Object>() {
                @Override
                public void call(Object o) {
                    // обновляем интерфейс
                    updateUI();
                }
            // косяк
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // обрабатываем ошибки
                    onExchangeError(throwable);
                }
            });

    }

    /**
     * Отрисовка на основании значений в urController. Раз там лежат настройки.
     */
    public void updateUI() {
        // спиннер загрузки прячем
        usbProgress.setVisibility(View.INVISIBLE);
        // включена ли маршрутизация
        routingSwitch.setChecked(urController.getSettings().getRoutingStatus());
        // статус DNS
        usbDns.setText(urController.getSettings().getDnsStatus() ? R.string.enabled : R.string.disabled);
    }

    // вывод сообщения в UI
    protected void toast(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    // обработка ошибок из бэка
    protected void onExchangeError(Throwable error) {
        // если не успели загрузиться - скрываем крутилку
        usbProgress.setVisibility(View.INVISIBLE);
        // переключатель по-умолчанию не активный
        routingSwitch.setChecked(false);

        // Errors arrive either bare or wrapped one level in RuntimeException by the observables
        // above; only a direct cause is unwrapped.
        BackendException be = null;

        // раскладываем полученный трэш
        if (error instanceof BackendException) {
            be = (BackendException) error;
        }
        else if (error instanceof RuntimeException && error.getCause() != null) {
            if (error.getCause() instanceof BackendException) {
                be = (BackendException) error.getCause();
            }
        }

        // Errors of class "TIM" show a short "Timeout". Any other error shows its full text and
        // prints its stack trace.
        if (be != null && be.getErrorClass().equals("TIM")) {
            toast("Timeout");
        }
        else {
            toast("Error: " + error.toString());
            error.printStackTrace();
        }
    }

    /**
     * Закрываем контроллер и отписываемся при уничтожении представления
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unsubscribing keeps a pending result from reaching updateUI or onExchangeError after the
        // view is gone. Either field is null if that request never ran. The views are unbound last.
        urController.close();

        if (initRoutingSubscription != null) {
            initRoutingSubscription.unsubscribe();
        }
        if (routingSwitchSubscription != null) {
            routingSwitchSubscription.unsubscribe();
        }
        unbinder.unbind();
    }

}
