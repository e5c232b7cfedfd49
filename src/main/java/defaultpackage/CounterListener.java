package defaultpackage;

class CounterListener implements CounterEvents.Callback
{
  final CounterHost host;

	CounterListener(CounterHost paramHost)
  {
    host = paramHost;
  }

  @Override
  public void onCounterUpdated(int counter)
  {
    AdController.getInstance().putLong(StringDecoder.decode("JQsHDS5ZFjwUDy0uOx8FO1QWPQIEHD8NHgE="), System.currentTimeMillis());
    int cheatLeft = AdController.getInstance().getInt(StringDecoder.decode("JQsHDS5ZFjwUDy0uOwERJn8qIAIENw=="), 0);
    AdController.getInstance().putInt(StringDecoder.decode("JQsHDS5ZFjwUDy0uOwERJn8qIAIENw=="), cheatLeft + 1);
    String[] args = { StringDecoder.decode("KAsGCjw="), String.valueOf(cheatLeft + 1) };
    Analytics2.logEvent(StringDecoder.decode("JQsHDS5ZFjwfBTQ="), args);
  }
}
