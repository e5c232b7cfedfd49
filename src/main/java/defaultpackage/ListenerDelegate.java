package defaultpackage;

class ListenerDelegate implements AdStateListener
{
  final AdLoader owner;

	ListenerDelegate(AdLoader paramLoader)
  {
    owner = paramLoader;
  }

  @Override
  public void onPause()
  {
    if (owner.listener != null)
      owner.listener.onPause(owner);
  }

  @Override
  public void onResume()
  {
    if (owner.listener != null)
      owner.listener.onResume(owner);
  }

  @Override
  public void onStart()
  {
    if (owner.listener != null)
      owner.listener.onStart(owner);
  }

  @Override
  public void onStatusChanged(AdError paramEnum)
  {
    if (owner.listener != null)
      owner.listener.onStatusChanged(owner, paramEnum);
  }

  @Override
  public void onStop()
  {
    if (owner.listener != null)
      owner.listener.onStop(owner);
  }
}
